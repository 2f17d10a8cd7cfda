/*
 * Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only the members
 * that this app calls. It loads and shows no ads.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
