/*
 * Callback that receives a new width and height as two ints.
 */
package app.map.view;

public interface MapSizeListener {
    void onSizeChanged(int width, int height);
}
