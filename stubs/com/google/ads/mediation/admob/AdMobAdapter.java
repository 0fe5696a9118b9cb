// Stand-in for the ad SDK's mediation adapter, used by the app only as the key of its extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
