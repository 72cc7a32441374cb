// Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves: only the
// members this project calls. There is no ad network: a load reports onAdLoaded, posted to the
// main thread as a real load is, and a tap on the banner reports onAdLeftApplication.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private AdListener _listener;
    private AdSize     _size = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_listener != null)
                    _listener.onAdLeftApplication();
            }
        });
    }

    /**
     * Ignored here; the SDK's AdView needs the id set before loadAd is called.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        _size = size;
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

    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        _listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (_size.width * density), widthMeasureSpec),
                resolveSize((int) (_size.height * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
    }
}
