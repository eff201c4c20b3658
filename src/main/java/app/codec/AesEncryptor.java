/*
 * Encrypts byte arrays with AES under a key fixed at construction. Any failure from the crypto
 * provider is wrapped in CryptoException.
 */
package app.codec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor implements Encryptor {

    private final SecretKeySpec key;

    /**
     * Runs one trial encryption, so a key the provider rejects fails here with CryptoException
     * rather than at first use.
     */
    public AesEncryptor(byte[] keyBytes) throws CryptoException {
        this.key = new SecretKeySpec(keyBytes, "AES");
        encrypt(new byte[]{0});
    }

    @Override
    public byte[] encrypt(byte[] data) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Throwable thr) {
            throw new CryptoException(thr);
        }
    }
}
