package com.lib.common.product.command;

/** A voice pack for the robot to fetch: its id, the pack's md5 text and its download URL, as bytes. */
public class LanguageSetting {
    public int languageId;
    public final Bytes md5;
    public final Bytes url;

    public LanguageSetting(int md5Len, int urlLen) {
        md5 = new Bytes(md5Len);
        url = new Bytes(urlLen);
    }

    public static class Bytes {
        public byte[] buffer;

        Bytes(int length) {
            buffer = new byte[length];
        }
    }
}
