/*
 * Describes an opaque stroke with a width, a base color and an optional color array, and builds
 * the matching native color painter; equals and hashCode cover every field.
 */
package app.render.stroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLStrokeColorPainter;

import java.util.Arrays;

public class ColorStroke extends StrokeStyle
{
	private final int color;
	private final float[] colors;
	
	private boolean smooth;

	public ColorStroke(float width, int color, float[] colors)
	{
		super(width);
		// Forces full alpha, so 0x00336699 and 0x80336699 both become 0xff336699.
		this.color = 0xff000000 | color;
		this.colors = colors;
		this.smooth = false;
	}

	@Override
	INTNvGLStrokePainter createPainter()
	{
		// A null or single-entry array falls back to the plain-color painter with false as its
		// last argument.
		if (colors != null && colors.length > 1)
		{
			return new NTNvGLStrokeColorPainter(color, width, smooth, colors);
		}
		else
		{
			return new NTNvGLStrokeColorPainter(color, width, smooth, false);
		}
	}

	public void setSmooth(boolean smooth)
	{
		this.smooth = smooth;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof ColorStroke))
		{
			return false;
		}

		ColorStroke stroke = (ColorStroke) o;
		return width == stroke.width &&
				color == stroke.color &&
				Arrays.equals(colors, stroke.colors) &&
				smooth == stroke.smooth;
	}

	@Override
	public int hashCode()
	{
		return (int) width ^
				color ^
				Arrays.hashCode(colors) ^
				Boolean.valueOf(smooth).hashCode();
	}
}
