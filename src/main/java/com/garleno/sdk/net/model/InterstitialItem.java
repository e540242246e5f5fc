package com.garleno.sdk.net.model;

/**
 * One interstitial ad of an {@link InterstitialsList}.
 */
public class InterstitialItem {
}
