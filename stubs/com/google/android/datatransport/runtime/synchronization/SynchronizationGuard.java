// Stand-in for a DataTransport internal (not served): the store's synchronization guard, and the
// critical section it runs.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection {
        Object execute();
    }
}
