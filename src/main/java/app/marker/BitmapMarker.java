/*
 * A marker whose image is decoded from an Android drawable resource; each createBitmap call
 * decodes a new bitmap, which Marker recycles after use.
 */
package app.marker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysazo.components.common.location.NTGeoLocation;

public class BitmapMarker extends Marker {

    private int resId;

    public BitmapMarker(Context context, NTGeoLocation location, int resourceId) {
        super(context, location);
        resId = resourceId;
    }

    @Override
    protected Bitmap createBitmap(Context context) {
        Resources res = context.getResources();
        return BitmapFactory.decodeResource(res, resId);
    }
}
