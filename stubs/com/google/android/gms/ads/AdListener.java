// Stand-in for the ad SDK's listener: the app overrides onAdLoaded, which no ad here ever calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
