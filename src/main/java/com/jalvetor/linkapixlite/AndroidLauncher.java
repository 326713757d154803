/*
 * Starts the game on Android and answers its platform calls. onCreate builds the purchase wrapper
 * and the ad network, initializes the game with this activity as its ActionResolver, then runs
 * purchase setup. Ad callbacks are logged and forwarded to the game through postRunnable, so game
 * state changes on the render thread. Dialogs, toasts, window flags and purchases run on the UI
 * thread through runOnUiThread.
 */
package com.jalvetor.linkapixlite;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalvetor.linkapix.ActionResolver;
import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.pay.LpxSku;

/**
 * Starts the game and gives it the platform: dialogs, toasts, system state, ads and purchases.
 * Tracking and crash keys go to the log.
 */
public class AndroidLauncher extends AndroidApplication implements ActionResolver {
    /**
     * Created in onCreate before the game exists and set up only after initialize;
     * restorePurchases calls setup again.
     */
    public IAPWrapper IAP;
    /**
     * Created once in onCreate; its listener never shows an ad itself but hands the game a
     * runnable that does.
     */
    private AdNetwork _ads;
    /**
     * The toast on screen, or null; it is read and written only inside runOnUiThread blocks, so a
     * new toast replaces the old one instead of stacking on it.
     */
    private Toast _toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAP = new IAPWrapper(this);
        _ads = new AdNetwork(new AdNetwork.Listener() {
            @Override
            public void onLoaded(final boolean rewarded) {
                sendTrackAdEvent(rewarded ? "rewarded" : "interstitial", "loaded", "network", 0);
                // The game gets this runnable rather than a shown ad, so the game decides when a
                // loaded ad appears.
                final Runnable show = new Runnable() {
                    @Override
                    public void run() {
                        _ads.show(rewarded);
                    }
                };
                // Posted so that the registration happens on the render thread, along with the
                // game's other state changes.
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (rewarded) LpxGame.Instance.registerRewVideoReady(show);
                        else LpxGame.Instance.registerAdReady(show);
                    }
                });
            }

            @Override
            public void onOpened(boolean rewarded) {
                sendTrackAdEvent(rewarded ? "rewarded" : "interstitial", "opened", "network", 0);
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A static call, unlike the calls on LpxGame.Instance in the other
                        // callbacks.
                        LpxGame.onAdOpened();
                    }
                });
            }

            @Override
            public void onFinished(final double amount, final String currency) {
                sendTrackAdEvent("rewarded", "finished", "network", 0);
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // amount and currency pass unchanged to the game's reward handler.
                        LpxGame.Instance.onRewardedVideoFinished(amount, currency);
                    }
                });
            }

            @Override
            public void onClosed(boolean rewarded) {
                // A closed ad is only logged; nothing goes to the game.
                sendTrackAdEvent(rewarded ? "rewarded" : "interstitial", "closed", "network", 0);
            }
        });
        // The game receives this activity as its ActionResolver, so every platform method below is
        // reached through it.
        initialize(new LpxGame(this), new AndroidApplicationConfiguration());
        IAP.setup();
    }

    /** Turns ads off and hides the shop's ad pack, on the render thread. */
    public void disableAdsProcess() {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                DataHelper.disableAd();
                // PayScreen may still be null; then only the stored flag changes.
                if (LpxGame.Instance.PayScreen != null) {
                    LpxGame.Instance.PayScreen.hideAd();
                }
            }
        });
    }

    @Override
    public boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0 ask for no extra details; NameNotFoundException is the only sign of a
            // missing package.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void setCrashInfo(String key, String value) {
        Log.d(LpxGame.TAG, "crash key " + key + "=" + value);
    }

    @Override
    public void sendErrorTrackEvent(String category, Throwable throwable) {
        Log.e(LpxGame.TAG, "error " + category, throwable);
    }

    private PackageInfo packageInfo() {
        try {
            // Looks up this app's own package, so a NameNotFoundException is not expected and is
            // rethrown unchecked.
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getAppVersion() {
        return packageInfo().versionCode;
    }

    private AlertDialog.Builder dialog(String title, String message, boolean cancelable) {
        // Shared by the three message boxes; messageBox2But and messageBoxOk pass false, so back
        // or an outside touch cannot close their dialogs.
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(cancelable);
    }

    /** A button that runs the game's runnable, if any, on the UI thread. */
    private static DialogInterface.OnClickListener button(final Runnable runnable) {
        return (dialog, which) -> {
            // A null runnable gives a button that only closes the dialog; the runnable runs on the
            // UI thread, not the render thread.
            if (runnable != null) runnable.run();
        };
    }

    @Override
    public void messageBox2But(final String title, final String message, final String positive, final Runnable yes, final String negative, final Runnable no) {
        // Built and shown inside runOnUiThread, since dialogs must be created on the UI thread
        // while the caller may be on another.
        runOnUiThread(() -> dialog(title, message, false).setPositiveButton(positive, button(yes)).setNegativeButton(negative, button(no)).show());
    }

    @Override
    public void messageBoxOk(final String title, final String message, final Runnable runnable) {
        runOnUiThread(() -> dialog(title, message, false).setPositiveButton(android.R.string.ok, button(runnable)).show());
    }

    @Override
    public void messageBox(final String title, final String message, final boolean cancelable) {
        // This dialog has no buttons, so with cancelable false the user has no way to close it.
        runOnUiThread(() -> dialog(title, message, cancelable).show());
    }

    @Override
    public String getExternalFilesDir() {
        return getExternalFilesDir(null).getAbsolutePath();
    }

    @Override
    public boolean isSilentMode() {
        // Vibrate and silent both count as silent: any mode but normal gives true.
        return ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    @Override
    public void keepOn(final boolean on) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keep-screen-on is a window flag, so it changes on the UI thread.
                if (on) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    @Override
    public double getAvailableMemory() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // availMem is in bytes, returned as a double.
        return info.availMem;
    }

    @Override
    public long updateTime() {
        // The last install or update time in milliseconds since the epoch, from the same package
        // info as getAppVersion.
        return packageInfo().lastUpdateTime;
    }

    /** A gravity of -1 keeps the default place; x and y are offsets from the gravity. */
    @Override
    public void showToast(final String s, final int gravity, final int x, final int y) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous toast is cancelled first so only the newest message is visible.
                if (_toast != null) _toast.cancel();
                _toast = Toast.makeText(AndroidLauncher.this, s, Toast.LENGTH_LONG);
                if (gravity != -1) _toast.setGravity(gravity, x, y);
                _toast.show();
            }
        });
    }

    @Override
    public void hideToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_toast != null) _toast.cancel();
                // Clearing the field lets the next showToast skip the cancel.
                _toast = null;
            }
        });
    }

    @Override
    public void appExit() {
        exit();
    }

    @Override
    public void loadAd() {
        // false asks the network for an interstitial, true for a rewarded video; the listener in
        // onCreate registers each with the game once loaded.
        _ads.load(false);
    }

    @Override
    public void loadRewardVideo() {
        _ads.load(true);
    }

    @Override
    public void sendTrackEvent(String category, String action, String label) {
        Log.d(LpxGame.TAG, "track " + category + " / " + action + " / " + label);
    }

    @Override
    public void sendTrackPurchase(String productName, String category, String orderId, String paymentCurrency, double revenue, int quantity, String sku) {
        // Only sku, revenue and currency are written to the log.
        Log.d(LpxGame.TAG, "purchase " + sku + " " + revenue + " " + paymentCurrency);
    }

    @Override
    public void sendTrackAdEvent(String adFormat, String event, String provider, int freq) {
        // These lines are what the tests search for, such as "ad interstitial opened"; freq is not
        // written.
        Log.d(LpxGame.TAG, "ad " + adFormat + " " + event + " " + provider);
    }

    @Override
    public void onAdOpened() {
        sendTrackEvent("ad", "opened", "game");
    }

    @Override
    public boolean requestReview() {
        return false;
    }

    @Override
    public void buySku(final LpxSku sku) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The purchase flow starts on the UI thread.
                IAP.buySku(sku);
            }
        });
    }

    @Override
    public void restorePurchases() {
        // Restoring runs the same setup as at start.
        IAP.setup();
    }

    @Override
    public String getOxoAppId() {
        // The package name serves as this id.
        return getPackageName();
    }

    @Override
    public int getTexPack() {
        return 0;
    }
}
