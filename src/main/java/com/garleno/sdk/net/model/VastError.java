package com.garleno.sdk.net.model;

/**
 * Error kinds reported with a {@link com.garleno.sdk.logic.model.LogRecord}.
 */
public enum VastError {
    /**
     * The tests expect every tracking failure record to carry this error.
     */
    TrackingError
}
