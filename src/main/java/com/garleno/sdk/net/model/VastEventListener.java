/*
 * Callbacks reporting VAST success, an error with its exception and LogRecord, or a log record.
 */
package com.garleno.sdk.net.model;

import com.garleno.sdk.logic.model.LogRecord;

public interface VastEventListener {
    void onVastSuccess();

    void onVastError(Exception e, LogRecord logRecord);

    void logEvent(LogRecord logRecord);
}
