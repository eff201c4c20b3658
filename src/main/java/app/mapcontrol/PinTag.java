package app.mapcontrol;

import java.io.Serializable;

/**
 * Serializable, so a pin tag can be stored in a Bundle or Intent.
 */
public class PinTag implements Serializable {
    public enum PinType {
        NONE,
        MAP_SPOT,
        PHOTO,
        MY_COURSE,
        COURSE
    }

    /**
     * Holds only the pin type; selectSpotPin matches tags by reference, not by this value.
     */
    private PinType type;

    public PinTag(PinType type) {
        this.type = type;
    }

    public PinType getType() {
        return type;
    }
}
