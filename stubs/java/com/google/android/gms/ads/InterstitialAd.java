// Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves: only the
// members this project calls. There is no ad network: a load reports onAdLoaded, posted to the
// main thread as a real load is; show() shows a plain full-screen placeholder, and a tap on it
// closes it and reports onAdLeftApplication.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {

    private final Context _context;
    private AdListener    _listener;

    public InterstitialAd(Context context) {
        _context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        _listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (_listener != null)
                    _listener.onAdLoaded();
            }
        });
    }

    /**
     * Shows even before any load, unlike the SDK, which shows only a loaded ad.
     */
    public void show() {
        final Dialog dialog = new Dialog(_context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = new TextView(_context);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (_listener != null)
                    _listener.onAdLeftApplication();
            }
        });
        dialog.setContentView(ad);
        dialog.show();
    }
}
