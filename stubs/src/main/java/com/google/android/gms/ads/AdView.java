/*
 * Stand-in for the ad service's banner view: no network, no ad. It takes no room and shows nothing,
 * so the read screen lays out as if no ad had arrived.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** The stand-in asks no server for an ad. */
    public void loadAd(AdRequest adRequest) {
    }
}
