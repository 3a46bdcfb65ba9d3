// Stand-in for an ads-SDK internal (not served): logs a failed background task under its name.
package r3;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class aw1 {
    public static void g(Future<?> task, String name) {
        try {
            task.get();
        } catch (ExecutionException e) {
            f30.h(name + " failed", e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
