/*
 * Contract for string encryption that reports failure as CryptoException.
 */
package app.codec;

public interface StringTransformer {

    String encrypt(final String original) throws CryptoException;

}
