/*
 * Completes one TaskCompletionSource for a call: succeed sets the task's result, and fail sets an
 * ApiException that carries the Status.
 */
package tasks;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import crypto.tink.ApiCall;

/** Ends a call's task with its result, or with its Status as an ApiException. */
public final class CallResultHandler {
    public final ApiCall call;
    public final TaskCompletionSource source;
    public final int kind;

    public CallResultHandler(ApiCall call, TaskCompletionSource source, int kind) {
        this.call = call;
        this.source = source;
        this.kind = kind;
    }

    /**
     * A TaskCompletionSource completes only once, so calling succeed or fail after the task has
     * finished throws.
     */
    public void succeed(Object result) {
        source.setResult(result);
    }

    public void fail(Status status) {
        source.setException(new ApiException(status));
    }
}
