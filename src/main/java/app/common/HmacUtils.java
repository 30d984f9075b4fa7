/*
 * Computes an HMAC-SHA1 over the UTF-8 bytes of data, keyed with the UTF-8 bytes of key, and
 * returns the raw 20-byte result; a null key or data fails with a NullPointerException at
 * getBytes.
 */
package app.common;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class HmacUtils {

    /**
     *  HmacSHA1签名
     */
    public static byte[] hmacSha1(String key, String data)throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException
    {
        String type = "HmacSHA1";
        //生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(type);
        //用给定密钥初始化 Mac 对象
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), type);
        mac.init(secretKey);
        //完成 Mac 操作
        return mac.doFinal(data.getBytes("UTF-8"));
    }
}
