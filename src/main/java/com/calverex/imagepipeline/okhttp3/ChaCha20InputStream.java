/*
 * Decrypts a wrapped stream with a ChaCha20 cipher as it is read, in chunks of up to 512 bytes.
 * getMoreData reads one chunk into ibuffer, decrypts it into obuffer and resets the window
 * ostart..ofinish. Both read methods serve bytes from that window and refill it only when it is
 * empty. If the cipher could not be built, every read reports end of stream.
 */
package com.calverex.imagepipeline.okhttp3;

import com.calverex.smart.android.common.utils.L;

import java.io.IOException;
import java.io.InputStream;

public class ChaCha20InputStream extends InputStream {

    private static final String TAG = ChaCha20InputStream.class.getSimpleName();
    private final InputStream input;
    /**
     * Stays null when the ChaCha20 constructor throws; getMoreData then returns -1.
     */
    private ChaCha20 cipher;

    private static final int DEFAULT_SIZE = 512;
    private byte[] ibuffer = new byte[DEFAULT_SIZE];
    private boolean done = false;

    private byte[] obuffer = new byte[DEFAULT_SIZE];
    /**
     * ostart is the next unread decrypted byte and ofinish is one past the last, so the window is
     * empty when ostart >= ofinish.
     */
    private int ostart = 0, ofinish = 0;
    private boolean closed = false;


    public ChaCha20InputStream(InputStream input, byte[] iv, byte[] key) {
        this.input = input;
        try {
            cipher = new ChaCha20(key, iv, 0);
        } catch (Exception e) {
            L.e(TAG, "key or iv error");
        }
    }


    private int getMoreData() throws IOException {
        if (done) return -1;
        ofinish = 0;
        ostart = 0;
        if (null == cipher) {
            L.e(TAG, "cipher is null");
            return -1;
        }
        // A read of 0 bytes leaves ofinish at 0, which the callers' loops treat as "try again".
        int readed = input.read(ibuffer);
        if (readed == -1) {
            done = true;
            ofinish = 0;
        } else {
            cipher.decrypt(obuffer, ibuffer, readed);
            ofinish = readed;
        }
        return ofinish;
    }

    public int read() throws IOException {
        if (ostart >= ofinish) {
            int i = 0;
            // Loops until a chunk arrives (positive count) or end of stream (-1).
            while (i == 0) {
                i = getMoreData();
            }
            if (i == -1) {
                return -1;
            }
        }
        // The mask maps bytes to 0..255, so a 0xFF byte is not confused with the -1 end marker.
        return obuffer[ostart++] & 0xff;

    }

    public int read(byte[] buffer, int off, int len) throws IOException {
        if (ostart >= ofinish) {
            int i = 0;
            while (i == 0) {
                i = getMoreData();
            }
            if (i == -1) {
                return -1;
            }
        }
        // This check comes after the refill, so a zero-length request can still pull a chunk from
        // the input, and those bytes stay buffered.
        if (len <= 0) {
            return 0;
        }
        int size = ofinish - ostart;
        // Returns at most what is left in the window: with 300 bytes buffered and len 512, it
        // returns 300.
        if (len >= size) {
            len = size;
        }
        // With a null buffer the bytes are skipped instead of copied.
        if (buffer != null) {
            System.arraycopy(obuffer, ostart, buffer, off, len);
        }
        ostart += len;
        return len;
    }

    /** Closes the wrapped stream, once. */
    @Override
    public void close() throws IOException {
        if (closed) return;
        closed = true;
        input.close();
    }
}
