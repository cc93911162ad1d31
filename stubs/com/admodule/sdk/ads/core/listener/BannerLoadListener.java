package com.admodule.sdk.ads.core.listener;

import com.admodule.sdk.ads.core.LoadedAd;

/**
 * Stand-in for the ad SDK's listener under the names that base/BaseActivity uses. It is the SDK's
 * com.a.b.a.a.a.c, so util/AdPreloader can take it, and turns that class's callbacks into these.
 */
public abstract class BannerLoadListener extends com.a.b.a.a.a.c {
    public abstract void onAdLoaded(LoadedAd ad);

    public abstract void onAdClosed();

    public abstract void onAdFailed(String error);

    @Override
    public void a(com.a.b.a.a.b ad) {
        onAdLoaded(ad);
    }

    @Override
    public void a(String message) {
        onAdFailed(message);
    }

    @Override
    public void a() {
        onAdClosed();
    }
}
