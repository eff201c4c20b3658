/*
 * Encrypts a string in three steps: it turns the string into bytes with the configured charset,
 * passes those bytes to the Encryptor, and renders the ciphertext as text with the Encoder.
 */
package app.codec;

import java.nio.charset.Charset;

public class StringCipher implements StringTransformer {

    private final Encryptor encryptor;
    private final Encoder encoder;
    private final Charset charset;

    public StringCipher(Encryptor enryptor, Encoder encoder, Charset charset) {
        this.encryptor = enryptor;
        this.encoder = encoder;
        this.charset = charset;
    }

    @Override
    public String encrypt(final String original) throws CryptoException {
        // Every failure is wrapped in a new CryptoException, including a CryptoException from the
        // encryptor and a null input.
        try {
            return this.encoder.encode(this.encryptor.encrypt(original.getBytes(charset.name())));
        } catch (Throwable thr) {
            throw new CryptoException(thr);
        }
    }
}
