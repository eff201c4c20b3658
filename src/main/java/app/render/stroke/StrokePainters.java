/*
 * Turns stroke styles into native painters, one at a time or as a list.
 */
package app.render.stroke;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

public class StrokePainters
{

	public static INTNvGLStrokePainter getPainter(StrokeStyle strokeStyle)
	{
		return strokeStyle.createPainter();
	}

	public static List<INTNvGLStrokePainter> createPainters(List<StrokeStyle> strokeStyles)
	{
		List<INTNvGLStrokePainter> painters = new ArrayList<>();
		for (StrokeStyle strokeStyle : strokeStyles)
		{
			INTNvGLStrokePainter painter = strokeStyle.createPainter();

			// Styles whose createPainter yields null, as the base default does, are dropped, so
			// the list can be shorter than the input.
			if (painter != null)
			{
				painters.add(painter);
			}
		}

		return painters;
	}
}
