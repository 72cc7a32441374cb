package com.velberen.mobile.android;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener that tells the user with a toast when an ad has loaded.
 */
public class ToastAdListener extends AdListener {

    private final Context _context;

    public ToastAdListener(Context context) {
        _context = context;
    }

    @Override
    public void onAdLoaded() {
        // Shown on every load this listener gets; the tests count these toasts to tell how many
        // loads landed.
        Toast.makeText(_context, "Ad loaded", Toast.LENGTH_SHORT).show();
    }
}
