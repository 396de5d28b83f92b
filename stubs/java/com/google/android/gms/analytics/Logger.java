// Stand-in for the analytics service's logger (outside service, not served here): it logs nothing.
package com.google.android.gms.analytics;

public class Logger {

    public enum LogLevel {
        VERBOSE
    }

    public void setLogLevel(LogLevel level) {
    }
}
