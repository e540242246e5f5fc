package com.garleno.sdk;

/**
 * Shared helper of the SDK's trackers; the tracking code holds one per tracker.
 */
public class SdkHelper {
}
