/*
 * Contract for turning plaintext bytes into ciphertext, reporting failure as CryptoException.
 */
package app.codec;

public interface Encryptor {

    byte[] encrypt(byte[] data) throws CryptoException;
}
