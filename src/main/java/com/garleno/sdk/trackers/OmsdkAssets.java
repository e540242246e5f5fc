/*
 * Reads the bundled OM SDK JavaScript from the app's assets as a string, for native sessions and
 * HTML injection.
 */
package com.garleno.sdk.trackers;

import android.content.Context;

import com.garleno.sdk.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

class OmsdkAssets {
    static String loadOmsdkScript(Context context) throws IOException {
        return readAsset(context, "omsdk/omsdk-v1.js");
    }

    /**
     * The stream is closed in finally even when reading fails; an IOException from open, read or
     * close reaches the caller.
     */
    private static String readAsset(Context context, String asset) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(asset);
            return StreamUtils.readStream(inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }
}
