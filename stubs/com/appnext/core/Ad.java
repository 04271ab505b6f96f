// Stand-in for the ad SDK (an ad service, not rebuilt): the part its Interstitial and
// FullScreenVideo share. No ad is fetched or shown. loadAd() marks the ad loaded and reports it on
// the main thread's next turn; showAd() reports it closed the same way, as a person closing it
// would.
package com.appnext.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdLoaded;

public abstract class Ad {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;

    protected Ad(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
        mainThread.post(() -> {
            if (onAdLoaded != null) {
                onAdLoaded.adLoaded();
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        mainThread.post(() -> {
            if (onAdClosed != null) {
                onAdClosed.onAdClosed();
            }
        });
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }
}
