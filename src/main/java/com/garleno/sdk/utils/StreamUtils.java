package com.garleno.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers; the caller closes the stream.
 */
public class StreamUtils {
    /**
     * Reads the whole stream as UTF-8 text.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads in 8 KiB chunks until read returns -1. An empty stream gives "".
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        // Decodes once at the end, so a multi-byte character split across two reads stays whole.
        return bytes.toString("UTF-8");
    }
}
