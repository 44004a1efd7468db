// Stand-in for the AdMob SDK (not rebuilt here): the error of a failed load (never made here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
