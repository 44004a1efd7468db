// Stand-in for the AdMob SDK (not rebuilt here): an ad error. The stand-ins never fail, so none is made.
package com.google.android.gms.ads;

/**
 * Carries no code, message or domain in this stub, unlike the SDK's AdError.
 */
public class AdError {
}
