// Stand-in for the Google Mobile Ads service, which no registry serves: only the members the app
// calls, and no ad ever loads, so the app's own paths run.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
