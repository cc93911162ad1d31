/*
 * Base for ExitActivity, ExitConfirmActivity and FingerActivity. onCreate inflates getLayoutId,
 * calls bindViews and then initViews, wires an optional back_iv view, and fetches an ad when
 * shouldShowAdOnCreate says so. Subclasses control behaviour through the shouldShowAdOnCreate,
 * shouldShowAdOnBack and shouldLoadAd flags. They attach ad slots with addAdContainer or
 * addBannerContainer, each of which wraps the container in a holder whose listener places a loaded
 * ad into it. All ad fetching goes through the shared AdPreloader instance.
 */
package com.zenroro.test.calculator.quiz.android.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.test.calculator.quiz.android.R;
import com.zenroro.test.calculator.quiz.android.application.MyApp;
import com.zenroro.test.calculator.quiz.android.util.AdPreloader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds every holder created by addAdContainer and addBannerContainer, so their listeners and
     * containers stay referenced from the activity.
     */
    List<AdHolder> adHolders = new ArrayList<>();
    List<BannerHolder> bannerHolders = new ArrayList<>();
    /**
     * Null when the layout has no back_iv view.
     */
    View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // The layout must be set before bindViews, because its findViewById calls would otherwise
        // find nothing.
        setContentView(getLayoutId());
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // bindViews runs first so that initViews can use the fields it fills.
        bindViews();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        initViews();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        // Looked up after initViews, so a click listener a subclass set on back_iv there is
        // replaced by the one below.
        backView = findViewById(R.id.back_iv);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        if (backView != null) {
            backView.setOnClickListener(v -> onBackClicked(v));
        }
        // Off by default. A subclass opts in by overriding shouldLoadAd.
        if (shouldLoadAd()) {
            AdPreloader.getInstance().init(this, false, false);
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
        if (shouldShowAdOnCreate()) {
            showAd();
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
    }

    protected boolean shouldShowAdOnCreate() {
        return false;
    }

    protected boolean shouldLoadAd() {
        return false;
    }

    /**
     * Handles back_iv. It finishes first, then optionally fetches an ad and calls onAfterBack. It
     * does not go through onBackPressed, so a subclass's onBackPressed override, such as one that
     * sets a result or opens home, does not run on this path.
     */
    private void onBackClicked(View backView) {
        finish();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        if (shouldShowAdOnBack()) {
            showAd();
        }
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        onAfterBack();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    /**
     * Hook run after back_iv handling. Empty by default.
     */
    public void onAfterBack() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    @Override
    public void onBackPressed() {
        // super usually finishes the activity already. finish is still called below, and any
        // exception it throws is caught and ignored.
        super.onBackPressed();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        if (shouldShowAdOnBack()) {
            showAd();
        }
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        try {
            finish();
        } catch (Exception e) {

        }
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    protected boolean shouldShowAdOnBack() {
        return false;
    }

    /**
     * Only delegates to AdPreloader.fetchAd. The handlers and onCreate call it at each point where
     * an ad should appear.
     */
    public void showAd() {
        AdPreloader.getInstance().fetchAd();
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    /**
     * Null containers are ignored, which is why AdHolder's listener can rely on container being
     * set. The loaded interstitial arrives through the holder's onAdLoaded.
     */
    public void addAdContainer(ViewGroup adContainer) {
        if (adContainer == null) {
            return;
        }
        AdHolder adHolder = new AdHolder(adContainer);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        adHolders.add(adHolder);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        AdPreloader.getInstance().requestInterstitialAd(adHolder.adListener);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    /**
     * Works like addAdContainer, but requests a native ad that the holder shows as a banner.
     */
    public void addBannerContainer(ViewGroup bannerContainer) {
        if (bannerContainer == null) {
            return;
        }
        BannerHolder bannerHolder = new BannerHolder(bannerContainer);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        bannerHolders.add(bannerHolder);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
        AdPreloader.getInstance().requestNativeAd(bannerHolder.adListener);
        MyApp.firstMarker = 6L;
        MyApp.secondMarker = 7L;
    }

    class AdHolder {
        /**
         * Declared before container, but it reads container only when a callback fires, which is
         * after the constructor has set it.
         */
        com.admodule.sdk.ads.core.listener.AdLoadListener adListener = new com.admodule.sdk.ads.core.listener.AdLoadListener() {
            @Override
            public void onAdLoaded(com.admodule.sdk.ads.core.LoadedAd ad) {
                // Existing children are removed so a later load replaces the ad instead of
                // stacking another one beside it.
                if (container != null) {
                    container.removeAllViews();
                }
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                ad.showIn(container);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailed(String error) {

            }
        };
        ViewGroup container;

        public AdHolder(ViewGroup container) {
            this.container = container;
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
    }

    class BannerHolder {
        com.admodule.sdk.ads.core.listener.BannerLoadListener adListener = new com.admodule.sdk.ads.core.listener.BannerLoadListener() {
            @Override
            public void onAdLoaded(com.admodule.sdk.ads.core.LoadedAd ad) {

                if (container == null) {
                    return;
                }
                container.removeAllViews();
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
                ad.showBannerIn(container);
                MyApp.firstMarker = 6L;
                MyApp.secondMarker = 7L;
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailed(String error) {

            }
        };
        ViewGroup container;

        public BannerHolder(ViewGroup container) {
            this.container = container;
            MyApp.firstMarker = 6L;
            MyApp.secondMarker = 7L;
        }
    }

    public void initViews() {
    }

    /**
     * The layout resource that onCreate inflates. Every subclass must supply it.
     */
    public abstract int getLayoutId();

    public void bindViews() {
    }

    /**
     * Empty. A subclass that registers this activity as a click listener overrides it.
     */
    @Override
    public void onClick(View v) {
    }
}
