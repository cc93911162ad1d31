package com.admodule.sdk.ads.core;

import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's loaded ad, under the names that base/BaseActivity uses;
 * com.a.b.a.a.b implements it.
 */
public interface LoadedAd {
    void showIn(ViewGroup container);

    void showBannerIn(ViewGroup container);
}
