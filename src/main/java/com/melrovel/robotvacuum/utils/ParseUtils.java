package com.melrovel.robotvacuum.utils;

import com.lib.common.util.DataConvertor;
import com.lib.common.util.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Byte helpers for the LS laser robot's data point frames (AA 00 LEN | command | payload | crc).
 */
public class ParseUtils {
    public static byte[] hex2byte(String hex) {
        return DataConvertor.hexStrToByteArray(hex);
    }

    public static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }

    /** len bytes from start. */
    public static byte[] subBytes(byte[] src, int start, int len) {
        byte[] bytes = new byte[len];
        System.arraycopy(src, start, bytes, 0, len);
        return bytes;
    }

    /** The byte at index as an unsigned number. */
    public static int bytes1ToInt(byte[] src, int index) {
        return src[index] & 0xFF;
    }

    /**
     * Splits count appointment records: active, week, hour, minute, roomCount, roomCount room ids,
     * mode, fan, water, sweepCount.
     */
    public static List<byte[]> splitByteAppoint(byte[] data, int count) {
        List<byte[]> list = new ArrayList<>();
        for (int i = 0, pos = 0; i < count; i++) {
            int len = 9 + bytes1ToInt(data, pos + 4);
            list.add(subBytes(data, pos, len));
            pos += len;
        }
        return list;
    }

    /** count one-byte room ids from start. */
    public static List<Integer> subRoomIdBytesToInt(byte[] src, int start, int count) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) ids.add(bytes1ToInt(src, start + i));
        return ids;
    }

    public static byte[] subRoomIdIntToByte(List<Integer> ids) {
        byte[] bytes = new byte[ids.size()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (int) ids.get(i);
        return bytes;
    }

    public static byte[] concatAll(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /** The phone's current offset from UTC in whole hours. */
    public static int getZone() {
        return TimeUtils.getTimeZone();
    }

    /** The frame checksum: the sum of the bytes, modulo 256. */
    public static byte getCRCNum1(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) sum += b & 0xFF;
        return (byte) sum;
    }
}
