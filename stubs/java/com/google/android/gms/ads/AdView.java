// Stand-in for the ad service's banner view (outside service, not served here): an empty view
// that can stand in a layout; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad is requested, unlike the library.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
