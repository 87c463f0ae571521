package com.lantera.WorkoutRoutinesForMenLite.helpers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based AES for short texts such as a purchase payload. Weak on purpose: one block mode
 * without an IV, so the same text and password always give the same result.
 */
public class SimpleWeakEncryption {
    private static final byte[] DEFAULT_SALT = "SimpleWeakEncryption".getBytes(StandardCharsets.UTF_8);

    /**
     * Base64 of the encrypted text; the default salt is used when salt is null.
     */
    public static String encrypt(char[] pass, byte[] salt, String text) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, pass, salt).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * The text that encrypt gave, or null when the password, the salt or the text do not match.
     */
    public static String decrypt(char[] pass, byte[] salt, String text) {
        try {
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE, pass, salt).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, char[] pass, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(pass, salt == null ? DEFAULT_SALT : salt, 1000, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    public static class Base36 {

        public static String toBase36(long value) {
            return Long.toString(value, 36);
        }
    }
}
