/*
 * Native route that groups other routes: addRoute hands another route's native pointer to this
 * one, and clearRoute empties the group.
 */
package com.sysazo.components.map3.render.ndk.gl.route;

public class NTNvLinkedRoute extends NTNvRoute {

    public NTNvLinkedRoute() {
        super(ndkCreate());
    }

    public void addRoute(NTNvRoute route) {
        if (route == null) {
            return;
        }
        // The added route's current pointer is read now, so a route that was already destroyed
        // passes 0.
        ndkAddRoute(getNative(), route.getNative());
    }

    public void clearRoute() {
        ndkClearRoute(getNative());
    }

    /*--------------*
     * Static JNI
     *--------------*/
    private static native long ndkCreate();
    private native boolean ndkAddRoute(long pointer, long routePointer);
    private native boolean ndkClearRoute(long pointer);
}
