/*
 * Wraps an encrypted stream in a decrypting stream chosen by encryptLevel. For ChaCha20 it widens
 * the key to 32 bytes and cuts the iv to 12. Below Android P it returns a ChaCha20InputStream. On
 * P and later, and for every other level, it builds a javax.crypto Cipher from the level's
 * algorithm and transformation and returns a CipherInputStream.
 */
package com.calverex.imagepipeline.okhttp3;

import android.os.Build;

import com.calverex.smart.android.common.utils.L;

import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptFilter {
    private static final String TAG = DecryptFilter.class.getSimpleName();

    public static InputStream buildStream(InputStream inputStream, EncryptLevel encryptLevel,
                                          byte[] iv, byte[] key)
            throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        if (encryptLevel == EncryptLevel.ChaCha20) {
            // The 32-byte key is the first 16 key bytes written twice. key needs at least 16 bytes
            // and iv at least 12, or arraycopy throws.
            byte[] newKey = new byte[32];
            System.arraycopy(key, 0, newKey, 0, 16);
            System.arraycopy(key, 0, newKey, 16, 16);

            byte[] newIv = new byte[12];
            System.arraycopy(iv, 0, newIv, 0, 12);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                L.d(TAG, "use ChaCha20InputStream" + " to encrypt image");
                return new ChaCha20InputStream(inputStream, newIv, newKey);
            } else {
                // From Android P on, the adjusted key and iv go through the standard Cipher path
                // below instead.
                key = newKey;
                iv = newIv;
            }
        }

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, encryptLevel.getAlgorithm());
        Cipher cipher = Cipher.getInstance(encryptLevel.getTransformation());
        // Any bad key, iv or transformation fails here with one of the declared checked
        // exceptions, before any data is read.
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        return new CipherInputStream(inputStream, cipher);
    }

}
