package com.garleno.sdk;

/**
 * Severity of a {@link com.garleno.sdk.logic.model.LogRecord}.
 */
public enum LogLevel {
    /**
     * The only level. LogRecord.toString prints it by name, as in "Info/T: m".
     */
    Info
}
