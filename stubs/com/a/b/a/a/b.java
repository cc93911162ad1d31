package com.a.b.a.a;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.admodule.sdk.ads.core.LoadedAd;

/**
 * Stand-in for the ad SDK's loaded ad (an ad service is not rebuilt here): it shows a plain view in
 * place of the ad's content.
 */
public class b implements LoadedAd {
    private final String placement;
    private final int layoutId;

    public b(String placement, int layoutId) {
        this.placement = placement;
        this.layoutId = layoutId;
    }

    /**
     * Shows a plain ad on its own; the stand-in has nothing to show, so it only logs the placement.
     */
    public void b() {
        Log.i("AdStandIn", "plain ad shown: " + placement);
    }

    @Override
    public void showIn(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("Ad " + placement);
        container.addView(view);
    }

    /**
     * Inflates the layout given at load time. It uses the container's context, because the
     * loading activity may be null.
     */
    @Override
    public void showBannerIn(ViewGroup container) {
        LayoutInflater.from(container.getContext()).inflate(layoutId, container, true);
    }
}
