// Stand-in for the analytics service (outside service, not served here): it sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private final Logger logger = new Logger();

    public static GoogleAnalytics getInstance(Context context) {
        // Each call gives a new object here, unlike the library's single shared instance.
        return new GoogleAnalytics();
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
