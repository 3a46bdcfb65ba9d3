// Stand-in for an ads-SDK internal (not served): a call made on a listener across a binder.
package r3;

import android.os.RemoteException;

public interface pd1 {
    void zza(Object listener) throws RemoteException;
}
