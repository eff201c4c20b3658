/*
 * Deprecated callback that receives one TrafficIcon, named by its full class path.
 */
package app.map.view;

@Deprecated
public interface DeprecatedMapIconListener {

    @Deprecated
    void onIcon(com.sysazo.components.map3.render.mapIcon.TrafficIcon icon);
}
