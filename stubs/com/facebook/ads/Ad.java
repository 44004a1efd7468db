// Stand-in for Facebook Audience Network (not rebuilt here): what every ad is.
package com.facebook.ads;

public interface Ad {
}
