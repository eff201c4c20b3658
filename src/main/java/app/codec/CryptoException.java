/*
 * Checked exception that carries the underlying cause of an encryption failure.
 */
package app.codec;

public class CryptoException extends Exception {

    public CryptoException(Throwable thr) {
        super(thr);
    }
}
