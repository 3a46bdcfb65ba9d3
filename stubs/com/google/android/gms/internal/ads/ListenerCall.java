// Stand-in for an ads-SDK internal (not served): a call made on a listener across a binder.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface ListenerCall {
    void call(Object listener) throws RemoteException;
}
