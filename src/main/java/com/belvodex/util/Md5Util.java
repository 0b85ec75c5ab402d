/*
 * Computes MD5 digests as lowercase hex for strings, byte arrays and files, each through
 * MessageDigest. The methods differ in what they return on failure: md5String returns its input,
 * md5Hex returns null, md5OfFile(String) returns an empty string, and md5OfFile(File) returns
 * null. Both file methods share the private toHexString and appendHexByte helpers.
 */
package com.belvodex.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static final String md5String(String msg) {
        // An empty or null message returns "" without hashing.
        if (TextUtils.isEmpty(msg))
            return "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.log(e.toString());
            // When MD5 is unavailable the original message is returned unhashed; the UTF-8
            // encoding failure below does the same.
            return msg;
        }
        byte[] digest = null;
        try {
            digest = md5.digest(msg.getBytes("utf8"));
        } catch (UnsupportedEncodingException e) {
            Logger.log(e.toString());
            return msg;
        }

        StringBuilder sb = new StringBuilder(digest.length << 1);
        for (int i = 0; i < digest.length; i++) {
            // Each byte gives two hex digits, high nibble first. The mask drops sign extension, so
            // byte -1 gives "ff".
            sb.append(Character.forDigit((digest[i] >> 4) & 0xf, 16));
            sb.append(Character.forDigit(digest[i] & 0xf, 16));
        }
        return sb.toString();
    }

    public static final String md5OfFile(String file) {

        byte[] buffer = new byte[4096];
        MessageDigest digester;
        int len;
        boolean error = false;

        try (FileInputStream fis = new FileInputStream(file)) {
            digester = MessageDigest.getInstance("MD5");

            len = fis.read(buffer);
            // A first read that returns no data counts as an error, so an empty file yields ""
            // rather than the digest of empty input.
            if (len > 0) {
                while (len > 0) {
                    digester.update(buffer, 0, len);
                    len = fis.read(buffer);
                }
            } else {
                error = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors from opening, reading or getting the algorithm all print a trace and return
            // "".
            return "";
        }

        return (error) ? "" : toHexString(digester.digest());
    }

    private static String toHexString(byte[] b) {
        return toHexString(b, 0, b.length);
    }

    /**
     * Used to build output as Hex
     */
    private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Byte to Hex
     *
     * @param b
     *            byte
     * @param sb
     *            StringBuffer
     */
    private static void appendHexByte(byte b, StringBuffer sb) {
        // Masking before the shift keeps the value in 0 to 15 even for negative bytes; for
        // example, 0xF0 gives 240 >> 4 = 15.
        int msb = ((b & 0xf0) >> 4);
        int lsb = (b & 0xf);
        sb.append(HEX_DIGITS[msb]);
        sb.append(HEX_DIGITS[lsb]);
    }

    private static String toHexString(byte[] b, int offset, int len) {
        StringBuffer sb = new StringBuffer(len * 2);
        for (int i = offset; i < offset + len; i++) {
            appendHexByte(b[i], sb);
        }
        return sb.toString();
    }

    /**
     * 算出digits 构建MD5
     */
    public static final String md5Hex(byte[] source) {
        String str = null;
        char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(source);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            char hexChars[] = new char[16 * 2];
            int k = 0; // 转换结果中对应的字符位置
            // The loop runs exactly 16 times because an MD5 digest is 16 bytes, giving 32 hex
            // characters.
            for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节
                // 转换成 16 进制字符的转换
                byte byte0 = md[i]; // 取第 i 个字节
                // 取字节中高 4 位的数字转换, >>>
                // 为逻辑右移，将符号位一起右移
                hexChars[k++] = digits[byte0 >>> 4 & 0xf];
                // 取字节中低 4 位的数字转换
                hexChars[k++] = digits[byte0 & 0xf];
            }
            // 换后的结果转换为字符串
            str = new String(hexChars);
        } catch (Exception e) {
            // str is still null here, so any exception returns null.
            return str;
        }
        return str;
    }

    public static String md5OfFile(File file) {
        String file2md5 = null;
        // Anything that is not a regular file, including a missing path, returns null without
        // reading.
        if (file.isFile()) {
            int len = 0;
            byte[] buffer = new byte[1024];
            MessageDigest digest;
            try (FileInputStream in = new FileInputStream(file)) {
                // 获得MD5摘要算法的 MessageDigest 对象
                digest = MessageDigest.getInstance("MD5");
                // Reads until -1, so an empty file gives the MD5 of empty input, unlike
                // md5OfFile(String).
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return file2md5;
            }
            file2md5 = toHexString(digest.digest());
        }
        return file2md5;
    }

}
