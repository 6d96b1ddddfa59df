/*
 * A single static decrypt step turns server text back into a UTF-8 string and throws every crypto
 * or decoding error on to the caller.
 */
package com.pribetia.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密服务器下发的聊天密码：AES/ECB/PKCS5Padding，密钥为密钥文本的 MD5（16 字节），密文为 Base64 文本
 */
public class SafeUtil {

    public static String decrypt(String data, String key) throws Exception {
        // The 16-byte MD5 digest gives an AES-128 key whatever the length of the key text.
        byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // ECB mode takes no IV, so the key is all that init needs.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
        // A wrong key or damaged text usually fails padding removal in doFinal, and that exception
        // reaches the caller.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
    }
}
