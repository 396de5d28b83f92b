// Stand-in for the analytics service's tracker (outside service, not served here): it tracks nothing.
package com.google.android.gms.analytics;

public class Tracker {

    public void enableAdvertisingIdCollection(boolean enabled) {
    }
}
