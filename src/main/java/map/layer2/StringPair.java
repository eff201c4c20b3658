/*
 * Type whose two-string constructor stores nothing; it has no fields or other members.
 */
package map.layer2;

public class StringPair {
    public StringPair(String aLabel1, String aLabel2) {
    }
}
