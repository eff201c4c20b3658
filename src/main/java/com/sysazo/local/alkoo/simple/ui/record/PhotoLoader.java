/*
 * Queries the device's external image store for photos whose taken time falls in a date range and
 * hands them back as a list of PhotoData through a callback. loadPhotos checks storage permission,
 * builds a CursorLoader with the range as its selection, and registers it with the activity's
 * LoaderManager under the caller's loader id. When the cursor arrives, each row becomes a content
 * URI, a Date and a location in milliseconds. The loader is then destroyed so that the same id can
 * be reused for the next query.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import app.common.PermissionUtil;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoLoader {

    /**
     * Exactly one of the two methods is called per loadPhotos call that reaches the query or fails
     * the permission check.
     */
    public interface PhotoLoadCallback {

        /**
         * Receives the id of the loader that produced the list; the list is empty, not null, when
         * no photo matched.
         */
        void onLoadSuccess(int loaderId, List<PhotoData> photoList);

        void onLoadError();
    }

    private FragmentActivity activity;

    private LoaderManager loaderManager;

    /**
     * Only these four columns are read back in onLoadFinished; a column used there must also be
     * listed here, or its getColumnIndex returns -1.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.LATITUDE,
    };

    public PhotoLoader(FragmentActivity activity) {
        this.activity = activity;
        this.loaderManager = activity.getSupportLoaderManager();
    }

    /**
     * onCreateLoader ignores its id and args and returns the loader built in loadPhotos, so the
     * query is fixed before the LoaderManager asks for it.
     */
    private LoaderManager.LoaderCallbacks<Cursor> createCallbacks(final int loaderId, final CursorLoader cursorLoader, final PhotoLoadCallback callback) {
        return new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return cursorLoader;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                List<PhotoData> photoList = new ArrayList<>();
                // A null cursor and an empty cursor both fall through, and an empty list is still
                // delivered to onLoadSuccess.
                if (data != null && data.moveToFirst()) {
                    do {
                        int columnIndexId = data.getColumnIndex(MediaStore.Images.Media._ID);
                        int columnIndexDateTaken = data.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                        int colmunIndexLongitude = data.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
                        int colmunIndexLatitude = data.getColumnIndex(MediaStore.Images.Media.LATITUDE);
                        long id = data.getLong(columnIndexId);
                        // Appending the row id to the external images URI gives each photo's own
                        // content URI, stored as a string in PhotoData.
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        Date date = new Date(data.getLong(columnIndexDateTaken));
                        double longitude = data.getDouble(colmunIndexLongitude);
                        double latitude = data.getDouble(colmunIndexLatitude);
                        NTGeoLocation geoLocation = new NTGeoLocation(latitude, longitude);
                        geoLocation = NTLocationUtil.changedLocationTokyo(geoLocation);
                        photoList.add(new PhotoData(uri.toString(), date, geoLocation.getLongitudeMillSec(), geoLocation.getLatitudeMillSec()));
                    } while (data.moveToNext());
                }
                // The loader is destroyed after delivery; otherwise initLoader with the same id
                // would reuse this loader and its old query.
                callback.onLoadSuccess(loader.getId(), photoList);
                destroyLoader(loaderId);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        };
    }

    private void destroyLoader(int loaderId) {
        loaderManager.destroyLoader(loaderId);
    }

    private void startLoader(int loaderId, CursorLoader cursorLoader, PhotoLoadCallback callback) {
        this.loaderManager.initLoader(loaderId, null, createCallbacks(loaderId, cursorLoader, callback));
    }

    /**
     * Both dates are compared as epoch milliseconds against the taken-time column. SQL BETWEEN
     * includes both ends: a start of 1000 and an end of 2000 match photos taken at 1000, 2000 and
     * anything between. Rows come back oldest first.
     */
    public void loadPhotos(int loaderId, Date startDate, Date endDate, PhotoLoadCallback callback) {

        if (!PermissionUtil.hasStoragePermission(activity)) {
            callback.onLoadError();
            return;
        }

        long start = startDate.getTime();
        long end = endDate.getTime();

        CursorLoader cursorLoader = new CursorLoader(activity,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                String.format("(%s BETWEEN %s AND %s)", MediaStore.Images.Media.DATE_TAKEN, start, end),
                null,
                MediaStore.Images.Media.DATE_TAKEN + " ASC");

        startLoader(loaderId, cursorLoader, callback);
    }
}
