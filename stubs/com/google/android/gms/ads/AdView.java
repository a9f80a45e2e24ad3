// Stand-in for the Google Mobile Ads service, which no registry serves: only the members the app
// calls, and no ad ever loads, so the app's own paths run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner: it measures to nothing, as no ad loads into it. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
