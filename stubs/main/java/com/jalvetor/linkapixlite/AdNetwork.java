/*
 * Stand-in for the ad network SDK: no real ads. A requested interstitial or rewarded video
 * reports loaded; showing it reports opened and closed, and a rewarded video also finished, with
 * its reward. Reports come on the UI thread.
 */
package com.jalvetor.linkapixlite;

import android.os.Handler;
import android.os.Looper;

public class AdNetwork {
    public interface Listener {
        void onLoaded(boolean rewarded);
        void onOpened(boolean rewarded);
        void onFinished(double amount, String currency);
        void onClosed(boolean rewarded);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Listener mListener;

    public AdNetwork(Listener listener) {
        mListener = listener;
    }

    public void load(final boolean rewarded) {
        mHandler.post(() -> mListener.onLoaded(rewarded));
    }

    public void show(final boolean rewarded) {
        mHandler.post(() -> {
            mListener.onOpened(rewarded);
            if (rewarded) mListener.onFinished(1, "hint");
            mListener.onClosed(rewarded);
        });
    }
}
