/*
 * Builds bitmaps meant for upload as textures. It loads resource images and squares them, falling
 * back to a dashed grid when decoding fails, and it renders text into bitmaps with even sides. It
 * also hands out blank power-of-two bitmaps through the single shared instance. getBitmap rounds
 * both requested sides up with nextPowerOfTwo before looking in the static cache, so requests for
 * 100x30 and 128x32 return the same bitmap. clearCache empties that cache.
 */
package app.map.pool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.SparseArray;

public class BitmapFactoryHelper
{

	private static final BitmapFactoryHelper INSTANCE = new BitmapFactoryHelper();

	/**
	 * Two-level cache: the outer key is the rounded width and the inner key is the rounded height.
	 * Each stored bitmap is handed to every caller asking for that rounded size.
	 */
	private static final SparseArray<SparseArray<Bitmap>> bitmapCache = new SparseArray<SparseArray<Bitmap>>();

	public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	private BitmapFactoryHelper()
	{
	}

	/**
	 * Odd values move up by one, so 7 becomes 8; for negatives, -5 % 2 is -1, so -5 becomes -4.
	 */
	public static int makeEven(int i)
	{
		if (i % 2 != 0)
		{
			return i + 1;
		}
		return i;
	}

	public static Bitmap loadScaledBitmap(Context context,
			int sizeOfBitmapIcon, int r)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), r);
		if (bitmap == null)
		{
			bitmap = createPlaceholder(sizeOfBitmapIcon);
		}

		// Any decoded size other than the requested square is stretched to it without filtering,
		// so a 48x32 icon with size 64 becomes 64x64.
		if (sizeOfBitmapIcon != bitmap.getWidth() || sizeOfBitmapIcon != bitmap.getHeight())
		{
			bitmap = Bitmap.createScaledBitmap(bitmap, sizeOfBitmapIcon,
					sizeOfBitmapIcon, false);
		}
		return bitmap;
	}

	public static Bitmap createPlaceholder(int sizeOfBitmapIcon)
	{
		return createGridBitmap(sizeOfBitmapIcon, 16);
	}

	/**
	 * Each of the count cells per side is size / count pixels wide, by integer division. Every
	 * cell draws its own first and last row and column, so 64 with 16 gives lines at 0, 3, 4, 7
	 * and so on. With 70 and 16 the six leftover pixels at the far edge get no line, and count
	 * must be positive, since zero throws ArithmeticException.
	 */
	public static Bitmap createGridBitmap(int sizeOfBitmapIcon, int count)
	{
		// lines run one pixel past both edges
		int nonExistentLineILowerBound = -1;
		int nonExistentLineIUpperBound = sizeOfBitmapIcon + 1;
		Bitmap bitmap = Bitmap.createBitmap(sizeOfBitmapIcon,
				sizeOfBitmapIcon, BITMAP_CONFIG);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xffded7d6);

		final float dashLength = 2.0f;
		final float blankLength = 2.0f;
		Paint dashedPaint = new Paint();
		dashedPaint.setPathEffect(new DashPathEffect(new float[]
		{
				dashLength, blankLength
		}, 0));
		dashedPaint.setStyle(Paint.Style.STROKE);
		dashedPaint.setStrokeWidth(1.0f);
		dashedPaint.setColor(0xffc6bebd);

		int gridWidth = sizeOfBitmapIcon / count;
		for (int i = 0; i < count; i++)
		{
			canvas.drawLine(nonExistentLineILowerBound, i * gridWidth,
					nonExistentLineIUpperBound, i * gridWidth, dashedPaint);
			canvas.drawLine(nonExistentLineILowerBound, (i + 1) * gridWidth - 1,
					nonExistentLineIUpperBound, (i + 1) * gridWidth - 1,
					dashedPaint);
			canvas.drawLine(i * gridWidth, nonExistentLineILowerBound,
					i * gridWidth, nonExistentLineIUpperBound, dashedPaint);
			canvas.drawLine((i + 1) * gridWidth - 1, nonExistentLineILowerBound,
					(i + 1) * gridWidth - 1, nonExistentLineIUpperBound,
					dashedPaint);
		}

		return bitmap;
	}

	/**
	 * With a stroke paint, the size comes from the stroke paint's metrics plus twice the stroke
	 * width on each axis. The cast applies before the doubling, so a width of 1.5 adds 2. Text is
	 * drawn at baseline y = |ascent| so its ascent starts at the top edge, and both sides are made
	 * even by makeEven.
	 */
	public static Bitmap createTextBitmap(String str, Paint paint,
			Paint strokePaint)
	{
		int width;
		int height;
		float ascent;

		if(strokePaint != null)
		{
			Paint.FontMetrics metrics = strokePaint.getFontMetrics();
			ascent = Math.abs(metrics.ascent);
			width = (int) strokePaint.measureText(str)
					+ (int) strokePaint.getStrokeWidth() * 2;
			height =(int) Math.ceil(metrics.bottom - metrics.top)
					+ (int) strokePaint.getStrokeWidth() * 2;
		}
		else
		{
			Paint.FontMetrics metrics = paint.getFontMetrics();
			ascent = Math.abs(metrics.ascent);
			width = (int) paint.measureText(str);
			height =(int) Math.ceil(metrics.bottom - metrics.top);
		}
		Bitmap createBitmap = Bitmap.createBitmap(makeEven(width),
				makeEven(height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(createBitmap);
		if (strokePaint != null)
		{
			// The stroke is drawn first so the fill paint lands on top of it.
			canvas.drawText(str, 0.0f, ascent, strokePaint);
		}
		canvas.drawText(str, 0.0f, ascent, paint);
		return createBitmap;
	}

	public static BitmapFactoryHelper getInstance()
	{
		return INSTANCE;
	}

	public synchronized void clearCache()
	{
		if (bitmapCache.size() == 0)
		{
			return;
		}
		bitmapCache.clear();
	}

	/**
	 * The cached bitmap is shared, so pixels written into it by one caller are seen by the next
	 * caller of the same rounded size. On a miss the rounded-size bitmap is created and stored
	 * before being returned.
	 */
	public synchronized Bitmap getBitmap(int i, int j)
	{
		i = nextPowerOfTwo(i);
		j = nextPowerOfTwo(j);
		SparseArray<Bitmap> sparseArray = bitmapCache.get(i);
		if (sparseArray != null)
		{
			Bitmap bitmap = sparseArray.get(j);
			if (bitmap != null)
			{
				return bitmap;
			}
		} else
		{
			sparseArray = new SparseArray<Bitmap>();
			bitmapCache.put(i, sparseArray);
		}
		Bitmap result = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
		sparseArray.put(j, result);
		return result;
	}

	/**
	 * Doubles from 2, so the result is at least 2: 1 gives 2, 100 gives 128 and 128 stays 128.
	 */
	public static int nextPowerOfTwo(int i)
	{
		int result;
		for (result = 2; result < i; result *= 2)
		{
		}
		return result;
	}

}
