package com.pay.vivo;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * vivo's pay signature: the non-empty params but signature and signMethod, sorted by key and
 * joined as k=v with &, then &md5(key); the result is the MD5 of that string, in lowercase hex.
 */
public class SignUtils {
    public static String sign(HashMap<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in String order, case-sensitive, with uppercase first; a null key
        // throws NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue();
            if (value == null || value.isEmpty() || "signature".equals(entry.getKey()) || "signMethod".equals(entry.getKey())) {
                continue;
            }
            // The trailing & is kept so md5(key) follows straight after it.
            sb.append(entry.getKey()).append('=').append(value).append('&');
        }
        // For example "appId=105&orderAmount=600&" followed by md5(key), then hashed again.
        return md5(sb.append(md5(key)).toString());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Formatter takes a negative byte as unsigned, so each byte is always two hex
                // digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform has MD5 and UTF-8, so this isn't expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
