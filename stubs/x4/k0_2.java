// Stand-in for a crash-report internal (not served): the executor reports are handled on.
package x4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class k0_2 {
    public static final ExecutorService a = Executors.newSingleThreadExecutor();
}
