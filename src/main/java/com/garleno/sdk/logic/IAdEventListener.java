package com.garleno.sdk.logic;

import com.garleno.sdk.logic.model.LogRecord;

/**
 * Handed in by the SDK's caller: receives the log records of an ad, with the context they came
 * from.
 */
public interface IAdEventListener {
    /**
     * This is the single abstract method, so a lambda or logged::add can implement it, as the
     * tests do.
     */
    void logWithContext(LogRecord logRecord);
}
