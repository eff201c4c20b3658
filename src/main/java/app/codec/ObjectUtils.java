/*
 * Equality test that treats two nulls as equal and a null against a non-null as unequal.
 */
package app.codec;

public class ObjectUtils {

    public static boolean nullSafeEquals(Object o1, Object o2) {
        if (o1 != null) {
            return o1.equals(o2);
        }
        return o2 == null;
    }
}
