/*
 * Type whose two-string constructor stores nothing; it has no fields or other members.
 */
package map.layer2;

public class LabelPair {
    public LabelPair(String aLabel1, String aLabel2) {
    }

}
