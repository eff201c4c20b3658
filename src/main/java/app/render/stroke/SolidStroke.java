/*
 * Describes an opaque single-color stroke and picks a solid painter or a color painter by the
 * solid flag; smooth can still change after construction.
 */
package app.render.stroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeColorPainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeSolidPainter;

public class SolidStroke extends StrokeStyle
{
	private final int color;
	private final boolean solid;

	private boolean smooth;

	public SolidStroke(float width, int color)
	{
		this(width, color, true);
	}

	public SolidStroke(float width, int color, boolean solid)
	{
		super(width);
		// Any alpha in color is replaced by full opacity.
		this.color = 0xff000000 | color;
		this.solid = solid;
		this.smooth = false;
	}

	@Override
	INTNvGLStrokePainter createPainter()
	{
		if (solid)
		{
			return new NTNvGLStrokeSolidPainter(color, width, getSmooth());
		}
		else
		{
			return new NTNvGLStrokeColorPainter(
					color, width, smooth, false);
		}
	}

	public boolean getSmooth()
	{
		return smooth;
	}

	/**
	 * Smooth is mutable and part of equals and hashCode, so changing it on a stroke held as a map
	 * key or set member breaks later lookups.
	 */
	public void setSmooth(boolean smooth)
	{
		this.smooth = smooth;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof SolidStroke))
		{
			return false;
		}

		SolidStroke stroke = (SolidStroke) o;
		return width == stroke.width &&
				color == stroke.color &&
				solid == stroke.solid &&
				smooth == stroke.smooth;
	}

	@Override
	public int hashCode()
	{
		// Width is truncated, so 2.2 and 2.8 hash alike while still unequal.
		return (int) width ^
				color ^
				(solid ? 1 : 0) ^
				(smooth ? 1 : 0);
	}
}
