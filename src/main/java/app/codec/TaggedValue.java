package app.codec;

/**
 * Pairs a string value with a readable description. Equality and hash use only the value, and
 * toString returns the description.
 */
public abstract class TaggedValue {

    private final String value;

    private final String description;

    protected TaggedValue(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(final Object o) {
        // Any TaggedValue subclass with an equal value compares equal, whatever its description or
        // subclass.
        if (!(o instanceof TaggedValue)) {
            return false;
        }
        return ObjectUtils.nullSafeEquals(this.value, ((TaggedValue)o).value);
    }

    @Override
    public int hashCode() {
        if (this.value == null) {
            return 0;
        }
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.description;
    }

}
