package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request (the ad SDK is served by no registry here, and there
 * is no ad server): it carries nothing.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
