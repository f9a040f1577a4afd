/*
 * Static helpers that run DES in CBC mode with PKCS5 padding over byte arrays. Both public methods
 * share one doFinal path, which builds the key and cipher on every call and turns every failure
 * into a null result with a warning log.
 */
package com.valnevo.data.totems.topology.userms.license.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.log4j.Logger;

/**
 * DES/CBC/PKCS5Padding 加解密（授权码格式所用）
 */
public class DesCBC {
    private static final Logger logger = Logger.getLogger(DesCBC.class);

    /**
     * @return 密文；失败时返回 null
     */
    public static byte[] CBCEncrypt(byte[] data, byte[] key, byte[] iv) {
        return doFinal(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    /**
     * @return 明文；密文不正确（长度、填充）时返回 null
     */
    public static byte[] CBCDecrypt(byte[] data, byte[] key, byte[] iv) {
        return doFinal(Cipher.DECRYPT_MODE, data, key, iv);
    }

    private static byte[] doFinal(int mode, byte[] data, byte[] key, byte[] iv) {
        // Any null input returns null before the JCE is touched, which is the same result as any
        // other failure.
        if (data == null || key == null || iv == null) {
            return null;
        }
        try {
            // DESKeySpec reads the first 8 bytes of key and throws if fewer are given, and CBC
            // needs an 8-byte IV; either problem ends in the catch and a null result.
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, secretKey, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            logger.warn("DES/CBC " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed: " + e.getMessage());
            return null;
        }
    }
}
