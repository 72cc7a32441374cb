// Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves: only the
// members this project calls.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    /** In dp. */
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
