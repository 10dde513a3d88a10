/*
 * Image request that carries a decryption key. decryptStream reads a fixed header from the
 * response body to get the iv and the encryption level. It then passes a second byteStream() of
 * the same body to DecryptFilter. Decryption therefore starts right after the header bytes that
 * decryptHead consumed, so the header must be read first.
 */
package com.calverex.imagepipeline.okhttp3;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.android.common.utils.L;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import okhttp3.ResponseBody;

public class DecryptImageRequest extends ImageRequest {
    private static final String TAG = DecryptImageRequest.class.getSimpleName();
    private byte[] key;

    private boolean extraDiskCacheDisabled;


    /**
     * Ignores resourcePath and id; only the builder and key are kept.
     */
    @Deprecated
    public DecryptImageRequest(ImageRequestBuilder requestBuilder, String resourcePath, String id,
                               byte[] key) {
        this(requestBuilder, key);
    }

    public DecryptImageRequest(ImageRequestBuilder requestBuilder, byte[] key) {
        super(requestBuilder);
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }

    public boolean isExtraDiskCacheDisabled() {
        return extraDiskCacheDisabled;
    }

    public void setExtraDiskCacheDisabled(boolean extraDiskCacheDisabled) {
        this.extraDiskCacheDisabled = extraDiskCacheDisabled;
    }

    /**
     * decryptStream needs the key, so a request without one is reported invalid.
     */
    public boolean isValid() {
        return key != null;
    }

    public InputStream decryptStream(ResponseBody responseBody)
            throws IOException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        // decryptHead fills all 16 bytes; for ChaCha20, DecryptFilter uses only the first 12.
        byte[] iv = new byte[16];
        // The header's level number is mapped to an EncryptLevel, which selects the cipher.
        EncryptLevel encryptLevel = EncryptLevel.valueOf(decryptHead(responseBody.byteStream(), iv));
        L.d(TAG, "encryptLevel is " + encryptLevel);
        return DecryptFilter.buildStream(responseBody.byteStream(), encryptLevel, iv, key);
    }

    // Header: 4-byte little-endian version, 16-byte iv, 4 skipped bytes, 1 level byte, 39 skipped bytes
    private int decryptHead(InputStream inputStream, byte[] iv) throws IOException {
        byte[] versionBytes = new byte[4];
        inputStream.read(versionBytes);

        int version = byteArray2Int(versionBytes);

        // An iv read of fewer than 16 bytes throws instead of decrypting with a partial iv.
        int ivLen = inputStream.read(iv);
        if (ivLen != 16) {
            throw new IOException("iv length error");
        }
        inputStream.skip(4);

        int level;
        // Only a version 2 header holds a level byte. Other versions skip that byte and default to
        // level 3. Either way the header takes 4+16+4+1+39 = 64 bytes.
        if (version == 2) {
            // At end of stream read() returns -1, which becomes the level.
            level = inputStream.read();
        } else {
            level = 3;
            inputStream.skip(1);
        }

        inputStream.skip(39);
        L.d(TAG, String.format("decryptHead version:%1$s, level:%2$s", version, level));
        return level;
    }

    private int byteArray2Int(byte[] ary) throws IOException {
        int ret = 0;
        int len = ary.length;
        len = Math.min(len, 4);
        if (len < 1) {
            throw new IOException("version length error");
        }
        // Bytes are walked from last to first, so the first byte ends lowest: {2,0,0,0} gives
        // 0,0,0, then 0<<8 + 2 = 2.
        for (int i = len - 1; i >= 0; i--) {
            ret <<= 8;
            ret += ary[i] & 0xff;
        }
        return ret;
    }

}
