/*
 * Wraps the javax.crypto AES Cipher for one-shot encryption and decryption. The key is always
 * taken from the UTF-8 bytes of a password string. The ECB and CBC decryption paths all end in
 * decryptWithParams, which builds the "algorithm/mode/padding" transformation and initializes the
 * cipher with or without an IV. Encryption is ECB only and builds its own Cipher. Padding is
 * PKCS5Padding unless a caller names another, and every call creates a fresh Cipher, so no state
 * is shared between calls.
 */
package app.util.common;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static byte[] decryptCbc(byte[] data, String passwd, byte[] iv, String paddingMode) throws GeneralSecurityException {
        return decryptWithParams("AES", "CBC", paddingMode, data, passwd, new IvParameterSpec(iv));
    }

    public static byte[] decryptCbcWithIvPrefix(byte[] data, String passwd) throws GeneralSecurityException {
        // The first 16 bytes of data are the IV and the rest is ciphertext. For example, a 48-byte
        // input yields a 16-byte IV and 32 bytes to decrypt. Input shorter than 16 bytes returns
        // null instead of throwing.
        final int ivLen = 16;
        if (data.length < ivLen) {
            return null;
        }

        byte[] iv = Arrays.copyOf(data, ivLen);
        return AesCipher.decryptCbc(Arrays.copyOfRange(data, ivLen, data.length), passwd, iv, "PKCS5Padding");
    }

    public static byte[] decryptEcb(byte[] data, String passwd) throws GeneralSecurityException {
        return decryptEcbWithPadding(data, passwd, "PKCS5Padding");
    }

    public static byte[] decryptEcbWithPadding(byte[] data, String passwd, String paddingMode) throws GeneralSecurityException {
        return decryptWithMode("AES", "ECB", paddingMode, data, passwd);
    }

    public static byte[] encryptEcb(byte[] data, String passwd) throws GeneralSecurityException, UnsupportedEncodingException {
        return encryptEcbWithPadding(data, passwd, "PKCS5Padding");
    }

    public static byte[] encryptEcbWithPadding(byte[] data, String passwd, String paddingMode) throws GeneralSecurityException, UnsupportedEncodingException {
        // The key is the raw UTF-8 bytes of passwd, so the string must encode to 16, 24 or 32
        // bytes or init throws an InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(passwd.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/" + paddingMode);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(data);
    }

    private static byte[] decryptWithMode(String algorithm, String mode, String paddingMode, byte[] data, String passwd) throws GeneralSecurityException {
        return decryptWithParams(algorithm, mode, paddingMode, data, passwd, null);
    }

    private static byte[] decryptWithParams(String algorithm, String mode, String paddingMode, byte[] data, String passwd, AlgorithmParameterSpec params) throws GeneralSecurityException {
        SecretKeySpec skeySpec = null;

        try {
            // The key spec is always built for "AES", whatever algorithm string the caller passed
            // in.
            skeySpec = new SecretKeySpec(passwd.getBytes("UTF-8"), "AES");
        }
        catch (UnsupportedEncodingException ex) {
        }

        Cipher cipher = Cipher.getInstance(algorithm + "/" + mode + "/" + paddingMode);
        // ECB takes no IV, so the null params passed from decryptWithMode select the two-argument
        // init.
        if (params == null) {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        }
        else {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, params);
        }

        return cipher.doFinal(data);
    }
}
