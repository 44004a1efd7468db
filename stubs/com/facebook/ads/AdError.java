// Stand-in for Facebook Audience Network (not rebuilt here): an ad error (the stand-ins never fail).
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
