package com.wellato.dataadapter.annotations.utilities;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stable digests of text, used as cache keys.
 */
public final class HashUtil {

    private HashUtil() {

    }

    /**
     * SHA-256 of the UTF-8 bytes, as lower-case hex.
     */
    public static String digest(final String text) {
        try {
            // A null text throws NullPointerException.
            final byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            // SHA-256 yields 32 bytes, which is 64 hex characters, so the builder is sized
            // exactly.
            final StringBuilder hex = new StringBuilder(hash.length * 2);
            for (final byte b : hash) {
                // %02x pads and prints a byte as unsigned, so 10 becomes "0a" and -1 becomes "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (final NoSuchAlgorithmException e) {
            // Every Java platform is required to support SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
