/*
 * Immutable pairing of a Distance span with a float weight, both set once in the constructor.
 */
package map.layer2;

public class WeightedSpan {
    public WeightedSpan(Distance aSpan, float aWeight) {
        span = aSpan;
        weight = aWeight;
    }

    private Distance span;
    private float weight;

    public Distance getSpan() {
        return span;
    }

    public float getWeight() {
        return weight;
    }
}
