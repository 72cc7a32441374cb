// Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves: only the
// members this project calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdLeftApplication() {
    }
}
