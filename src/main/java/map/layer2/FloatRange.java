/*
 * Immutable float interval that can be sent through an Android Parcel. It can be built from two
 * values, copied from another range, or rebuilt by CREATOR from a parcel; the parcel read order
 * must match writeToParcel, min first.
 */
package map.layer2;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatRange implements Parcelable {


    private final float min;
    private final float max;

    public FloatRange(float aMin, float aMax) {
        min = aMin;
        max = aMax;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    /**
     * Both ends are inclusive: for a range of 1 to 3, contains(3) is true and contains(3.5) is
     * false. If min is above max, no ordinary value is contained.
     */
    public boolean contains(float value) {
        if (value < min || max < value) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals (Object anObj) {
        if (!(anObj instanceof FloatRange)) {
            return false;
        }
        FloatRange fr = (FloatRange)anObj;
        if (min != fr.min || max != fr.max) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Both bounds are truncated to int before the XOR, so equal ranges always hash alike; for
        // example, 1.5 to 2.9 hashes to 2 ^ 1 = 3.
        return ((int)max ^ (int)min);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FloatRange(FloatRange anOther) {
        min = anOther.getMin();
        max = anOther.getMax();
    }

    @Override
    public void writeToParcel(Parcel aDestination, int aFlags) {
        aDestination.writeFloat(min);
        aDestination.writeFloat(max);
    }

    public static final Parcelable.Creator<FloatRange> CREATOR = new Parcelable.Creator<FloatRange>() {
        @Override
        public FloatRange createFromParcel(Parcel source) {
            return new FloatRange(source);
        }
        @Override
        public FloatRange[] newArray(int size) {
            return new FloatRange[size];
        }
    };

    protected FloatRange(Parcel aSource) {
        min = aSource.readFloat();
        max = aSource.readFloat();
    }

}
