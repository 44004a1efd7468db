// Stand-in for Facebook Audience Network (not rebuilt here): an ad error (the stand-ins never fail, so
// none is made).
package com.facebook.ads;

public class AdError {
    public String getErrorMessage() {
        // Always null in this stub, unlike Audience Network, whose errors carry a message.
        return null;
    }
}
