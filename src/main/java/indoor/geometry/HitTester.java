package indoor.geometry;

public class HitTester {

    /**
     * Returns true if the given point is located inside the region represented by the specified bounding box.
     */
    public static boolean contains(BoundingBox box, Vec2 point) {
        // Edges count as inside; a negative width or height makes the test always false.
        return (box.origin.x <= point.x && (box.origin.x + box.width)  >= point.x &&
                box.origin.y <= point.y && (box.origin.y + box.height) >= point.y);
    }

}
