/*
 * Hashes a file's contents with a named MessageDigest algorithm and returns the result as
 * lowercase hex, two digits per digest byte.
 */
package com.lanraren.tools.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件摘要工具
 */
public class DigestUtil {

    private DigestUtil() {
    }

    /**
     * 按指定算法（如 "SHA1"、"MD5"）计算文件摘要，返回小写十六进制字符串
     */
    public static String getFileDigest(File file, String algorithm) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an IOException, so callers handle one checked
            // exception type.
            throw new IOException("unsupported digest algorithm: " + algorithm, e);
        }
        InputStream in = new FileInputStream(file);
        try {
            // Reads the file in 8 KB chunks, so large files are never held in memory whole. Only
            // the len bytes actually read go into the digest.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff keeps the widened value in 0–255, so each byte prints as exactly
            // two digits. For example, byte -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
