/*
 * Deprecated callback receiving one string, passed in as name.
 */
package app.map.view;

@Deprecated
public interface DeprecatedStringListener {

    @Deprecated
    void onString(String name);
}
