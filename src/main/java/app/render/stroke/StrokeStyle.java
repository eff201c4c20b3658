/*
 * Base for stroke styles holding the width; subclasses override createPainter, which here yields
 * null.
 */
package app.render.stroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

public abstract class StrokeStyle
{
	final float width;

	StrokeStyle(float width)
	{
		this.width = width;
	}

	INTNvGLStrokePainter createPainter()
	{
		return null;
	}
}
