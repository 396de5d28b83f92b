// Stand-in for the ad service's listener (outside service, not served here): the stand-in never
// calls it, since no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
