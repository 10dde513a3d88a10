package com.calverex.imagepipeline.okhttp3;

/**
 * The ChaCha20 stream cipher of RFC 8439: 32-byte key, 12-byte nonce, 32-bit block counter. The
 * keystream runs on across calls, so data may come in pieces of any size.
 */
public class ChaCha20 {
    private final int[] state = new int[16];
    private final byte[] block = new byte[64];
    private int used = 64;

    public ChaCha20(byte[] key, byte[] nonce, int counter) {
        if (key.length != 32 || nonce.length != 12) {
            throw new IllegalArgumentException("key must be 32 bytes and nonce 12");
        }
        state[0] = 0x61707865;
        state[1] = 0x3320646e;
        state[2] = 0x79622d32;
        state[3] = 0x6b206574;
        for (int i = 0; i < 8; i++) state[4 + i] = littleEndian(key, 4 * i);
        state[12] = counter;
        for (int i = 0; i < 3; i++) state[13 + i] = littleEndian(nonce, 4 * i);
    }

    /** XORs the first len bytes of src with the keystream into dst (the same call encrypts). */
    public void decrypt(byte[] dst, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            if (used == 64) nextBlock();
            dst[i] = (byte) (src[i] ^ block[used++]);
        }
    }

    private void nextBlock() {
        int[] x = state.clone();
        for (int i = 0; i < 10; i++) {
            quarterRound(x, 0, 4, 8, 12);
            quarterRound(x, 1, 5, 9, 13);
            quarterRound(x, 2, 6, 10, 14);
            quarterRound(x, 3, 7, 11, 15);
            quarterRound(x, 0, 5, 10, 15);
            quarterRound(x, 1, 6, 11, 12);
            quarterRound(x, 2, 7, 8, 13);
            quarterRound(x, 3, 4, 9, 14);
        }
        for (int i = 0; i < 16; i++) {
            int v = x[i] + state[i];
            for (int j = 0; j < 4; j++) block[4 * i + j] = (byte) (v >>> (8 * j));
        }
        state[12]++;
        used = 0;
    }

    private static void quarterRound(int[] x, int a, int b, int c, int d) {
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
    }

    private static int littleEndian(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }
}
