package com.melrovel.robotvacuum.utils;

import net.jpountz.lz4.LZ4Factory;

/**
 * LZ4 block decompression (lz4-java), as the mowers' path packets need.
 */
public class Lz4Util {
    /** Decompresses one LZ4 block of at most decompressedLen bytes. */
    public static byte[] decompressor(byte[] src, int decompressedLen) {
        return LZ4Factory.safeInstance().safeDecompressor().decompress(src, decompressedLen);
    }
}
