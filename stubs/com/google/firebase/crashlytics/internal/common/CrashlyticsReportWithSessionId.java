// Stand-in for a crash-report internal (not served): a report, its session id and its file.
package com.google.firebase.crashlytics.internal.common;

import java.io.File;

/**
 * Holds no report, unlike the Crashlytics class with getReport.
 */
public class CrashlyticsReportWithSessionId {
    private final String sessionId;
    private final File file;

    public CrashlyticsReportWithSessionId(String sessionId, File file) {
        this.sessionId = sessionId;
        this.file = file;
    }

    public File getReportFile() {
        return file;
    }

    public String getSessionId() {
        return sessionId;
    }
}
