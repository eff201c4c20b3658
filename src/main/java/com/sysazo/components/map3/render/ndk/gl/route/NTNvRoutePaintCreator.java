/*
 * create() only delegates to the subclass hook and caches nothing, so subclasses supply the
 * painter and callers use create().
 */
package com.sysazo.components.map3.render.ndk.gl.route;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

/**
 * Makes the painter for one stroke of a route; a new painter is made on every call, for example
 * after the old ones were destroyed with the GL context.
 */
public abstract class NTNvRoutePaintCreator {

    public INTNvGLStrokePainter create() {
        return onCreatePainter();
    }

    protected abstract INTNvGLStrokePainter onCreatePainter();
}
