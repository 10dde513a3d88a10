package com.calverex.smart.android.common.utils;

/** Stand-in for the device-cloud SDK (com.calverex.smart, not served): hex text to bytes. */
public final class HexUtil {
    /** "0aFF" -> {0x0a, (byte) 0xff}; null or odd-length text gives null. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) return null;
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
