// Stand-in for a crash-report internal (not served): a report, its session id and its file.
package x4;

import java.io.File;

public class y_2 {
    private final String sessionId;
    private final File file;

    public y_2(String sessionId, File file) {
        this.sessionId = sessionId;
        this.file = file;
    }

    public File b() {
        return file;
    }

    public String c() {
        return sessionId;
    }
}
