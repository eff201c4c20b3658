/*
 * Holds an axis-aligned rectangle as an origin corner plus width and height; set() updates it in
 * place, reusing the existing Vec2 origin.
 */
package indoor.geometry;

public class BoundingBox {

    public Vec2 origin;
    public float width;
    public float height;

    public BoundingBox(float x, float y, float width, float height) {
        this.origin = new Vec2(x, y);
        this.width  = width;
        this.height = height;
    }

    public void set(float x, float y, float width, float height) {
        this.origin.set(x, y);
        this.width  = width;
        this.height = height;
    }

}
