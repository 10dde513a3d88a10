package com.calverex.imagepipeline.okhttp3;

/**
 * The image cipher named by the level byte of the encrypted image's header (level 3 when the
 * header's version stores none).
 */
public enum EncryptLevel {
    AES(3, "AES", "AES/CBC/PKCS5Padding"),
    ChaCha20(4, "ChaCha20", "ChaCha20");

    private final int level;
    private final String algorithm;
    private final String transformation;

    EncryptLevel(int level, String algorithm, String transformation) {
        this.level = level;
        this.algorithm = algorithm;
        this.transformation = transformation;
    }

    public static EncryptLevel valueOf(int level) {
        for (EncryptLevel l : values()) {
            if (l.level == level) return l;
        }
        throw new IllegalArgumentException("unknown encrypt level " + level);
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getTransformation() {
        return transformation;
    }
}
