// Stand-in for the AdMob SDK (not rebuilt here): an empty banner view; loading asks no network and,
// as the app sets no banner listener, reports nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    /** Obfuscated name of loadAd. */
    public void b(AdRequest request) {
        loadAd(request);
    }

    public void destroy() {
    }
}
