package com.mivorio.dev691939.app757021;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapDecoder {
    /**
     * The bitmap in the stream, or null when it holds none.
     */
    static Bitmap decode(InputStream stream) {
        // The stream is read but left open; closing it is the caller's job.
        return BitmapFactory.decodeStream(stream);
    }
}
