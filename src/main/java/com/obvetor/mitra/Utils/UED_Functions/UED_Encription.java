/*
 * Hashes text to lower-case hex with SHA-512 or MD5, unsalted.
 */
package com.obvetor.mitra.Utils.UED_Functions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UED_Encription {

    public static String get_SHA_512_SecurePassword_no_salt(String password) {
        return hash("SHA-512", password);
    }

    public static String get_md5_SecurePassword(String password) {
        return hash("MD5", password);
    }

    // lower-case hex digest of the UTF-8 text
    private static String hash(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns the byte into 0 to 255, so each byte gives two digits: -1 becomes
                // "ff". SHA-512 yields 128 characters, MD5 32.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers need no try.
            throw new IllegalStateException(e);
        }
    }
}
