/*
 * Base for the singleton helpers. It holds the Activity set by onCreate and cleared by onDestroy,
 * and wraps activity calls so that each does nothing, or returns null, "" or 0, when no activity
 * is attached. The lifecycle hooks are empty defaults for subclasses to override. Logging uses
 * _tag and only emits while _debug is true. One static progress dialog is shared by every helper
 * and rebuilt when the activity changes.
 */
package com.velberen.mobile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class BaseHelper {

    /**
     * Static, so every helper subclass shares one dialog: a dialog shown through one helper can be
     * dismissed through another.
     */
    private static ProgressDialog _progressDialog;

    protected Activity _activity;
    protected String   _tag;
    /**
     * False by default, so every log* call is silent unless it is set.
     */
    protected boolean  _debug    = false;
    protected boolean  _inited   = false;

    public BaseHelper() {
        _tag = "BaseHelper";
        _activity   = null;
    }

    protected void init() {

    }

    // 1. on Activity Create
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // A null activity keeps the previous one instead of clearing it.
        if (activity != null)
            _activity = activity;
    }

    public void onStart() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    // 2. on Activity Destroy
    public void onDestroy() {
        logD("onDestroy");

        // Must come before _activity is cleared below, because the dismissal is posted through
        // runOnUiThread, which needs the activity.
        dismissProgressDialog();

        if (_activity != null)
            _activity = null;
    }

    // Log
    protected void logV(String text) {
        if (_debug)
            Log.v(_tag, text);
    }

    protected void logD(String text) {
        if (_debug) {
            Log.d(_tag, text);
        }
    }

    protected void logI(String text) {
        if (_debug) {
            Log.i(_tag, text);
        }
    }

    protected void logW(String text) {
        if (_debug) {
            Log.w(_tag, text);
        }
    }

    protected void logE(String text) {
        if (_debug) {
            Log.e(_tag, text);
        }
    }

    /**
     * Unlike the other log methods, this one takes its own tag instead of _tag.
     */
    protected void logWTF(String tag, String text) {
        if (_debug) {
            Log.wtf(tag, text);
        }
    }

    protected final void runOnUiThread(Runnable action) {
        // Activity.runOnUiThread runs the action at once when already on the UI thread; otherwise
        // it posts it. With no activity, the action is dropped, not queued.
        if (_activity != null)
            _activity.runOnUiThread(action);
    }

    protected final void startActivityForResult(Intent intent, int requestCode) {
        if (_activity != null)
            _activity.startActivityForResult(intent, requestCode);
    }

    protected final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (_activity != null)
            _activity.startActivityForResult(intent, requestCode, options);
    }

    protected final Resources getResources(){
        return _activity != null ? _activity.getResources()  : null;
    }

    protected void showProgressDialog(final String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The dialog is built once per activity and reused, and only the message changes on
                // later calls.
                if ((_progressDialog == null || _progressDialog.getOwnerActivity() != _activity) && _activity != null) {
                    // The owner activity is recorded, so the check above can tell when a different
                    // activity needs its own dialog. The same activity reuses the dialog, with
                    // only the message updated.
                    _progressDialog = new ProgressDialog(_activity);
                    _progressDialog.setOwnerActivity(_activity);
                    _progressDialog.setIndeterminate(true);
                    _progressDialog.setCancelable(true);
                    _progressDialog.setCanceledOnTouchOutside(false);
                }

                _progressDialog.setMessage(msg);
                _progressDialog.show();
            }
        });

    }

    protected void dismissProgressDialog() {
        // isShowing is checked on the caller's thread, while dismiss itself runs on the UI thread.
        if (_progressDialog != null && _progressDialog.isShowing()) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _progressDialog.dismiss();
                }
            });
        }
    }

    protected Context getApplicationContext() {
        return _activity != null ? _activity.getApplicationContext() : null;
    }

    protected String getPackageName() {
        return _activity != null ? _activity.getPackageName() : "";
    }

    protected void startActivity(Intent intent) {
        if (_activity != null)
            _activity.startActivity(intent);
    }

    protected String getResourceString(String name, String type) {
        // An unknown name gives id 0 from getResourceID, and Resources.getString then throws
        // Resources.NotFoundException.
        return _activity != null ? _activity.getResources().getString(getResourceID(name, type)) : "";
    }

    protected String getResourceString(String name) {
        // Same lookup as the two-argument form, with the type fixed to "string".
        return _activity != null ? _activity.getResources().getString(getResourceID(name, "string")) : "";
    }

    protected int getResourceID(String name, String type) {
        // getIdentifier looks a resource up by name and type in this app's package and returns 0
        // when nothing matches. It also returns 0 when no activity is attached.
        return _activity != null ? _activity.getResources().getIdentifier(name, type, _activity.getPackageName()) : 0;
    }

    protected int getResourceID(String name) {
        // Same as getResourceID(name, "string").
        return _activity != null ? _activity.getResources().getIdentifier(name, "string", _activity.getPackageName()) : 0;
    }

    protected void toastMessage(final String message, final int duration) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, duration).show();
            }
        });

    }

    protected void toastMessage(final String message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown for Toast.LENGTH_LONG; the two-argument overload lets the caller pick the
                // duration.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });

    }

    protected void openURL(final String url) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uri.parse does not validate the string. If no app handles the intent,
                // Activity.startActivity throws ActivityNotFoundException.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
