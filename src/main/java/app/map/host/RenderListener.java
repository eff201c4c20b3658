package app.map.host;

/**
 * 描画に関するリスナ.
 */
public interface RenderListener {
}
