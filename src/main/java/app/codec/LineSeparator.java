/*
 * Defines the LF and CR+LF separators and picks SYSTEM from the line.separator property. An absent
 * property is treated as LF.
 */
package app.codec;

public class LineSeparator extends TaggedValue {

    public static final LineSeparator LF   = new LineSeparator("\n", "LF");
    public static final LineSeparator CRLF = new LineSeparator("\r\n", "CR + LF");

    public static final LineSeparator SYSTEM = detectSystem();

    private LineSeparator(final String value, final String description) {
        super(value, description);
    }

    /**
     * Runs during static initialization after LF and CRLF have been assigned. Any other property
     * value throws, which makes loading this class fail.
     */
    private static LineSeparator detectSystem() {
        String sys = System.getProperties().getProperty("line.separator");
        if (sys == null) {
            return LF;
        }
        if (LF.getValue().equals(sys)) {
            return LF;
        }
        if (CRLF.getValue().equals(sys)) {
            return CRLF;
        }

        throw new IllegalArgumentException("System Property [line.separator] is invalid.");
    }
}
