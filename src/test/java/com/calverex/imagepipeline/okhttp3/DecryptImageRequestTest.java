/*
 * Checks that DecryptImageRequest.decryptStream restores an encrypted image on the path taken
 * below API 28. The test encrypts random bytes with the JDK's ChaCha20 and puts a header in front.
 * It serves the file through a body that yields at most 100 bytes per read, drains the result and
 * compares it with the plain image.
 */
package com.calverex.imagepipeline.okhttp3;

import static org.junit.Assert.assertArrayEquals;

import android.net.Uri;
import android.os.Build;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.ChaCha20ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;
import okio.Okio;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DecryptImageRequestTest {
    /**
     * Read when the test object is built, so restoreSdk can put back the level the runner started
     * with after the test overrides it.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** An image encrypted with RFC 8439 ChaCha20 (the JDK's), behind a version-2 header naming it. */
    @Test
    public void decryptsChaCha20ImageThroughTheStream() throws Exception {
        // Below API 28 DecryptFilter takes the ChaCha20InputStream path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        Random random = new Random(7);
        byte[] key = new byte[16], iv = new byte[16], image = new byte[1500];
        random.nextBytes(key);
        random.nextBytes(iv);
        random.nextBytes(image);
        // The 16-byte key is written twice to fill ChaCha20's 32-byte key, and the first 12 IV
        // bytes form the nonce, with the counter at 0. The output matches only if the request
        // builds the same key and nonce from key and the IV in the header.
        byte[] wideKey = new byte[32], nonce = new byte[12];
        System.arraycopy(key, 0, wideKey, 0, 16);
        System.arraycopy(key, 0, wideKey, 16, 16);
        System.arraycopy(iv, 0, nonce, 0, 12);
        Cipher jdk = Cipher.getInstance("ChaCha20", "SunJCE");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(wideKey, "ChaCha20"), new ChaCha20ParameterSpec(nonce, 0));

        // The file is 64 header bytes (4 + 16 + 4 + 1 + 39), with the IV at offset 4, then
        // ciphertext as long as the image, since ChaCha20 adds no padding.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.write(new byte[]{2, 0, 0, 0});
        file.write(iv);
        file.write(new byte[4]);
        file.write(4);
        file.write(new byte[39]);
        file.write(jdk.doFinal(image));
        // The source hands out 100 bytes at a time, so the cipher sees pieces that split its blocks.
        InputStream slow = new FilterInputStream(new ByteArrayInputStream(file.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 100));
            }
        };
        // A length of -1 leaves the content length unknown, so the request has to read until end
        // of stream.
        ResponseBody body = ResponseBody.create(null, -1, Okio.buffer(Okio.source(slow)));

        DecryptImageRequest request = new DecryptImageRequest(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse("http://localhost/map.jpg")), key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = request.decryptStream(body);
        byte[] buf = new byte[300];
        // Collects whatever each read returns until -1, since reads may come back shorter than the
        // 300-byte buffer.
        for (int n; (n = in.read(buf, 0, buf.length)) != -1; ) out.write(buf, 0, n);
        assertArrayEquals(image, out.toByteArray());
    }
}
