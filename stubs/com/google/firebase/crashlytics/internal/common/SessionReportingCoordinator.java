// Stand-in for a crash-report internal (not served): the coordinator that reports are enqueued by.
package com.google.firebase.crashlytics.internal.common;

/**
 * Empty, unlike the Crashlytics coordinator.
 */
public class SessionReportingCoordinator {
}
