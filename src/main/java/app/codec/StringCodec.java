/*
 * Holds one process-wide StringTransformer, built once on class load from AES, UTF-8 and a Base64
 * encoder using './', '=' and the system line separator. Every encrypt call is forwarded to it.
 */
package app.codec;

import java.nio.charset.Charset;

public class StringCodec {

    private static final StringTransformer CODEC;

    static {
        StringCipher stringCipher = null;
        try {
            stringCipher = new StringCipher(new AesEncryptor("0123456789ABCDEF".getBytes()),
                                            Base64Encoder.create("./", "=", LineSeparator.SYSTEM),
                                            Charset.forName("UTF-8"));
        } catch (Throwable thr) {
            // A construction failure is only printed, and CODEC is then left null.
            thr.printStackTrace();
        }
        CODEC = stringCipher;
    }

    public static String encrypt(String original) throws CryptoException {
        return CODEC.encrypt(original);
    }
}
