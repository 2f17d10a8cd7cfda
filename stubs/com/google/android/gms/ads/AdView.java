/*
 * Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only the members
 * that this app calls. It loads and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view that keeps its unit id and size; loading shows nothing. */
public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
