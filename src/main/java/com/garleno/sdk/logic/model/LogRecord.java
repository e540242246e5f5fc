package com.garleno.sdk.logic.model;

import android.content.Context;

import com.garleno.sdk.LogLevel;
import com.garleno.sdk.net.model.AdItem;
import com.garleno.sdk.net.model.VastError;

/**
 * One log entry of the SDK, built with {@link LogRecordBuilder}; every field but level and tag may
 * be null.
 */
public class LogRecord {
    private final LogLevel level;
    private final String tag;
    private final AdItem adItem;
    private final VastError error;
    private final Exception exception;
    private final String message;
    private final Context context;

    /**
     * Copies the builder's fields into final ones, so later setter calls on the builder leave a
     * built record unchanged.
     */
    private LogRecord(LogRecordBuilder builder) {
        level = builder.level;
        tag = builder.tag;
        adItem = builder.adItem;
        error = builder.error;
        exception = builder.exception;
        message = builder.message;
        context = builder.context;
    }

    public VastError getError() {
        return error;
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // A null message prints as "null". A null error or exception is left out. Example: level
        // Info, tag "T", message "m" and TrackingError give "Info/T: m [TrackingError]".
        return level + "/" + tag + ": " + message + (error != null ? " [" + error + "]" : "")
                + (exception != null ? " (" + exception + ")" : "");
    }

    public static class LogRecordBuilder {
        private final LogLevel level;
        private final String tag;
        private AdItem adItem;
        private VastError error;
        private Exception exception;
        private String message;
        private Context context;

        /**
         * Level and tag are fixed here. Each setter overwrites its field and returns this, so
         * calls chain and the last call wins.
         */
        public LogRecordBuilder(LogLevel level, String tag) {
            this.level = level;
            this.tag = tag;
        }

        public LogRecordBuilder setAdItem(AdItem adItem) {
            this.adItem = adItem;
            return this;
        }

        public LogRecordBuilder setError(VastError error) {
            this.error = error;
            return this;
        }

        public LogRecordBuilder setException(Exception exception) {
            this.exception = exception;
            return this;
        }

        public LogRecordBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LogRecordBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Each call makes a new record from the builder's current fields, so one builder can build
         * several records.
         */
        public LogRecord build() {
            return new LogRecord(this);
        }
    }
}
