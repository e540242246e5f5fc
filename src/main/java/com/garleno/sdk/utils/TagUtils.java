package com.garleno.sdk.utils;

/**
 * Log tags of the SDK's classes.
 */
public class TagUtils {
    public static String getTag(Class<?> clazz) {
        // The simple name without the package, e.g. "OmTracker" for OmTracker.class.
        return clazz.getSimpleName();
    }
}
