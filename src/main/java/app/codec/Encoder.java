/*
 * Contract for rendering raw bytes as a string.
 */
package app.codec;

public interface Encoder {

    String encode(byte[] data);
}
