/*
 * Reads an input stream into memory through a 4096-byte buffer, then decodes all the collected
 * bytes as UTF-8; the stream is closed even when a read throws.
 */
package com.caltaria.wallpaper.Helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class helper_functions {
    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
        } finally {
            inputStream.close();
        }
        // Decoding happens once, after all reads, so a multi-byte UTF-8 character split across two
        // reads still comes out whole.
        return result.toString("UTF-8");
    }
}
