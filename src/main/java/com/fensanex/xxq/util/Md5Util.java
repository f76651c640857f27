/*
 * Computes MD5 digests of strings and renders bytes as lowercase hex, two characters per byte.
 */
package com.fensanex.xxq.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Generate MD5 code.
     * 
     * @param content
     * @return MD5 code
     */
    public static String md5(String content) {
        String md5Code = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and md5 returns null if no MD5 provider
            // exists.
            byte[] md5Bytes = md5.digest(content.getBytes());
            md5Code = toHex(md5Bytes);
        } catch (NoSuchAlgorithmException e) {
            // Can't reach here.
        }
        return md5Code;
    }

    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        int result = 0;
        for (byte b : bytes) {
            result = b & 0xff;
            // Pads single-digit values, so byte 0x0a becomes "0a" and byte -1 becomes 255, which
            // is "ff".
            if (result < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(result));
        }
        return sb.toString();
    }
}
