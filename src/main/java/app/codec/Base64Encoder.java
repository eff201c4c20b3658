/*
 * Turns bytes into Base64-style text, where every 3 input bytes become 4 characters from a
 * 64-character alphabet whose last two characters and padding character the caller chooses. Input
 * is zero-filled to a multiple of 3 and encoded group by group. The output is optionally broken
 * into 76-character lines. Finally, the characters that came only from the zero fill are replaced
 * with padding.
 */
package app.codec;

public class Base64Encoder implements Encoder {

    private final String alphabet;
    private final String padding;
    private final LineSeparator lineSeparator;

    private Base64Encoder(String alphabet, String padding, LineSeparator lineSeparator) {
        this.alphabet = alphabet;
        this.padding = padding;
        this.lineSeparator = lineSeparator;
    }

    private char encodeChar(int index) {
        return this.alphabet.charAt(index & 0x3F);
    }

    public static Encoder create(String specialChars, String padding, LineSeparator lineSeparator) {
        // Requires exactly two special characters and one padding character, and rejects anything
        // else before an instance exists.
        if (2 != specialChars.length() || 1 != padding.length()) {
            throw new IllegalArgumentException("Invalid charactor!");
        }
        return new Base64Encoder("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" + specialChars,
                                 padding,
                                 lineSeparator);
    }

    private byte[] padTo3(byte[] data) {
        int length = data.length;
        int mod = length % 3;
        if (mod == 0) {
            return data;
        }
        byte[] paddedBytes = new byte[length + (3 - mod)];
        System.arraycopy(data, 0, paddedBytes, 0, data.length);
        return paddedBytes;
    }

    @Override
    public String encode(final byte[] data) {
        int padLength = data.length % 3;
        StringBuffer buffer = new StringBuffer();
        byte[] paddedBytes = padTo3(data);
        int count = 0;
        for (int i = 0; i < paddedBytes.length; i += 3) {
            // Splits the 24 bits of a group into four 6-bit indexes. For example, bytes 0x4D,0x61
            // zero-filled to 0x4D,0x61,0x00 give 19,22,4,0, which encodes as TWEA.
            buffer.append(encodeChar((paddedBytes[(i)] & 0xFF) >> 2)).append(encodeChar(
                    ((paddedBytes[(i)] & 0x03) << 4 | (paddedBytes[(i + 1)] & 0xFF) >> 4)))
                  .append(encodeChar(
                          ((paddedBytes[(i + 1)] & 0x0F) << 2 | (paddedBytes[(i + 2)] & 0xFF) >> 6)))
                  .append(encodeChar(paddedBytes[(i + 2)] & 0x3F));
            if (this.lineSeparator != null) {
                count += 4;
                // A separator goes after every 19 groups, which is 76 characters.
                if (count % 76 == 0 && count > 0) {
                    buffer.append(this.lineSeparator.getValue());
                }
            }
        }

        // Removes the separator that was added after the final group when the total length is a
        // multiple of 76.
        if (this.lineSeparator != null && count % 76 == 0) {
            buffer.delete(buffer.length() - this.lineSeparator.getValue().length(),
                          buffer.length());
        }

        if (padLength != 0) {
            // With padLength 1 the last two characters come only from the fill, and with padLength
            // 2 the last one does; they are cut and replaced, so two input bytes turn TWEA into
            // TWE=.
            buffer.delete(buffer.length() - 3 + padLength, buffer.length());
            buffer.append(this.padding);
            if (1 == padLength) {
                buffer.append(this.padding);
            }
        }

        return buffer.toString();
    }
}
