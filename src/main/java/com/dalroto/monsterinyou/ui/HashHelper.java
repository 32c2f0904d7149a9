/*
 * Hex MD5 helpers: md5 hashes the UTF-8 bytes of text, and md6 applies md5 twice to a number's
 * decimal form.
 */
package com.dalroto.monsterinyou.ui;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashHelper {
    public static String md5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros, so the result is always 32 characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    public static String md6(int number) throws NoSuchAlgorithmException {
        return md5(md5(Integer.toString(number)));
    }
}
