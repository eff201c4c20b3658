/*
 * Static helpers for the record screen's photos. Loading goes through PhotoLoader wrapped in a
 * single-shot Observable, optionally zipped with HidePhotoRealmHelper records to drop photos
 * marked hidden; hiding writes those records and clears matching cover-image entries. Synchronous
 * helpers filter lists by date range, location or hidden state, sort by date and collect paths,
 * each by running an Observable chain to completion with toBlocking().single(). MediaStore helpers
 * read a photo's description and build a square thumbnail corrected by its EXIF orientation.
 */
package com.sysazo.local.alkoo.simple.ui.record.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.common.DateUtils;
import app.common.PermissionUtil;
import app.common.YearMonth;

import com.sysazo.database.photo.CoverImageRealmHelper;
import com.sysazo.database.photo.HidePhotoRealmData;
import com.sysazo.database.photo.HidePhotoRealmHelper;
import com.sysazo.local.alkoo.simple.ui.record.PhotoLoader;
import com.sysazo.local.alkoo.simple.ui.record.data.IPhotoData;
import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 写真のユーティリティクラス.
 */
public class PhotoUtils {

    /**
     * 指定された日付の写真を取得する
     *
     * @param photoList    写真リスト
     * @param targetDate   日付
     * @return 写真のリスト
     */
    public static List<PhotoData> filterByDay(final List<PhotoData> photoList, final Date targetDate) {
        // The window runs from the Calendar toDayStart returns to exactly one calendar day later;
        // the calendar is changed in place, so start must be read before add.
        Calendar calendar = DateUtils.toDayStart(targetDate);
        Date start = calendar.getTime();
        calendar.add(Calendar.DATE, 1);
        Date end = calendar.getTime();
        return filterByDateRange(photoList, start, end);
    }

    /**
     * Keeps photos whose date lies in [start, end] with both ends inclusive, in input order, as a
     * new list, so a photo stamped exactly at end is kept.
     */
    public static List<PhotoData> filterByDateRange(final List<PhotoData> photoList, final Date start, final Date end) {
        return Observable.from(photoList)
                .filter(new Func1<PhotoData, Boolean>() {
                    @Override
                    public Boolean call(PhotoData photo) {

                        long photoTime = photo.getDate().getTime();
                        return (start.getTime() <= photo.getDate().getTime())
                                && (photo.getDate().getTime() <= end.getTime());
                    }
                }).toList().toBlocking().single();
    }

    /**
     * A null list gives an immutable empty list; otherwise paths come out in input order, one per
     * photo, null paths included.
     */
    public static List<String> getPhotoPaths(final List<? extends IPhotoData> photoList) {
        if (photoList == null) {
            return Collections.emptyList();
        }
        return Observable.from(photoList)
                .map(new Func1<IPhotoData, String>() {
                    @Override
                    public String call(IPhotoData photo) {
                        return photo.getPhotoPath();
                    }
                }).toList().toBlocking().single();
    }

    /**
     * Uses the same one-day span as filterByDay and, unlike observeMonthPhotos, drops hidden
     * photos.
     */
    public static Observable<List<PhotoData>> observeDayPhotos(Date targetDate, PhotoLoader photoLoader, Context context) {
        Calendar calendar = DateUtils.toDayStart(targetDate);
        Date start = calendar.getTime();
        calendar.add(Calendar.DATE, 1);
        Date end = calendar.getTime();
        return observeVisiblePhotos(start, end, photoLoader, context);
    }

    /**
     * このアプリ内で写真を非表示設定する
     *
     * @param path       　非表示設定する写真のフルパス
     * @param targetDate 　非表示設定する写真の日付
     */
    public static void hidePhoto(Context context, Date targetDate, String path) {
        // Wraps the path in a one-element list so single and bulk hiding share one code path.
        hidePhotos(context, targetDate, Collections.singletonList(path));
    }

    /**
     * New helper instances are created on each call; insert and delete both receive the same
     * targetDate and path list.
     */
    public static void hidePhotos(Context context, Date targetDate, List<String> photoPaths) {
        HidePhotoRealmHelper hidePhotoRealmHelper = new HidePhotoRealmHelper(context);
        hidePhotoRealmHelper.insert(targetDate, photoPaths);
        //表紙写真設定していたら削除
        CoverImageRealmHelper coverImageRealmHelper = new CoverImageRealmHelper(context);
        coverImageRealmHelper.delete(targetDate, photoPaths);
    }

    /**
     * The hidden-photo query runs eagerly when this method is called, not on subscription, because
     * Observable.just takes an already computed value, and it is looked up with start only. zip
     * emits once, after loadPhotos delivers its list, and a load error passes straight to the
     * subscriber.
     */
    public static Observable<List<PhotoData>> observeVisiblePhotos(final Date start, final Date end, PhotoLoader photoLoader, final Context context) {
        return Observable.zip(
                loadPhotos(start, end, photoLoader),
                // 非表示設定にされている写真を取得
                Observable.just(new HidePhotoRealmHelper(context).findWholeDayData(start)),
                new Func2<List<PhotoData>, List<HidePhotoRealmData>, List<PhotoData>>() {
                    @Override
                    public List<PhotoData> call(List<PhotoData> photoDataList, final List<HidePhotoRealmData> hiddenPhotos) {
                        return Observable.from(photoDataList)
                                .filter(new Func1<PhotoData, Boolean>() {
                                    @Override
                                    public Boolean call(PhotoData photoData) {
                                        // Matching is by exact path string via TextUtils.equals,
                                        // which treats two nulls as equal; each photo scans the
                                        // whole hidden list, so the cost grows with photos times
                                        // hidden entries.
                                        for (HidePhotoRealmData hiddenPhoto : hiddenPhotos) {
                                            if (TextUtils.equals(hiddenPhoto.getPhotoPath(), photoData.getPhotoPath())) {
                                                return false;
                                            }
                                        }
                                        return true;
                                    }
                                }).toList().toBlocking().single();
                    }
                }
        );
    }

    /**
     * 写真のsubtitle(description)を取得する.
     *
     * @param context   Context
     * @param path  写真のpath
     * @return description、取得できない場合はnull
     */
    public static String getPhotoDescription(Context context, String path) {
        // Without storage permission no query is made and null is returned, the same result as a
        // missing row.
        if (!PermissionUtil.hasStoragePermission(context)) {
            return null;
        }
        final ContentResolver resolver = context.getContentResolver();
        final String[] projection = new String[]{MediaStore.Images.ImageColumns.DESCRIPTION};
        final Cursor cursor = MediaStore.Images.Media.query(resolver, Uri.parse(path), projection);
        // When there is no row, null is returned. The cursor is closed on every path.
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            // The column index is found because DESCRIPTION is the only column requested; the
            // value itself may still be null.
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DESCRIPTION));
        } finally {
            cursor.close();
        }
    }

    /**
     * Resolves the content URI to a file path via the DATA column, reads its EXIF orientation tag
     * and turns it into a transform for Bitmap.createBitmap. Any failure before the switch, such
     * as a null cursor or an unreadable file, is swallowed and yields the identity matrix, so the
     * image is used unrotated.
     */
    private static Matrix getExifMatrix(ContentResolver resolver, String fullPath) {
        Matrix matrix = new Matrix();
        try {
            Cursor c = resolver.query(Uri.parse(fullPath), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            c.moveToFirst();
            final ExifInterface ei = new ExifInterface(c.getString(0));
            c.close();
            // A missing tag reads as ORIENTATION_UNDEFINED and falls to default, leaving the
            // identity matrix.
            switch (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // Rotating by -90 equals a 270-degree clockwise turn.
                    matrix.postRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.postScale(1, -1);
                    break;
                // The mirrored cases combine a quarter turn with a vertical flip; postScale
                // applies after the rotation.
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.postRotate(90);
                    matrix.postScale(1, -1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.postRotate(-90);
                    matrix.postScale(1, -1);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    break;
            }
        } catch (Exception e) {
            // 失敗してもそのまま使うので何もしない
        }
        return matrix;
    }

    /**
     * 指定の写真のサムネイル画像を、正方形に切り取った後リサイズしたBitmapを取得する
     *
     * @param context 　コンテキスト
     * @param path    　写真のフルパス
     * @param size    　作成するサムネイルのサイズ
     * @return サムネイル生成を試みたBitmap
     */
    public static Bitmap loadSquareThumbnail(Context context, String path, int size) {
        // Decodes a reduced copy, crops the centred square of its shorter side, applies the EXIF
        // transform in that same createBitmap call and scales to size by size. A failed decode or
        // any exception returns null, so callers must handle null.
        try {
            final ContentResolver resolver = context.getContentResolver();

            // BitmapFactoryを使い、大元の画像からリサイズ画像を生成
            InputStream in = resolver.openInputStream(Uri.parse(path));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at one eighth of each dimension, e.g. 4000x3000 becomes 500x375, so far less
            // memory is used before cropping.
            options.inSampleSize = 8;
            Bitmap thumb = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (thumb == null) {
                return null;
            }

            // The transform is applied to the cropped square, so a rotation keeps it square and
            // the later scale is unaffected.
            Matrix matrix = getExifMatrix(resolver, path);

            // 縦横長い方を指定されたサイズから正方形に切り取る
            Bitmap squareThumb;
            // Example: for 500x375 the height is not larger, so a 375x375 square starts at x = 250
            // - 187 = 63, y = 0; square images take this branch with offset 0.
            if (thumb.getHeight() <= thumb.getWidth()) {
                squareThumb = Bitmap.createBitmap(thumb, thumb.getWidth() / 2 - thumb.getHeight() / 2, 0, thumb.getHeight(), thumb.getHeight(), matrix, false);
            } else {
                // Portrait images crop vertically: for 375x500 the square starts at x = 0, y = 63.
                squareThumb = Bitmap.createBitmap(thumb, 0, thumb.getHeight() / 2 - thumb.getWidth() / 2, thumb.getWidth(), thumb.getWidth(), matrix, false);
            }

            // 正方形に切り取られた画像を、指定されたサイズにリサイズ
            Bitmap resultThumb = Bitmap.createScaledBitmap(squareThumb, size, size, false);

            // squareThumbとthumbは不要なのでリサイクル
            thumb.recycle();
            // Both intermediate bitmaps are recycled once resultThumb exists, so only the returned
            // bitmap stays in use.
            squareThumb.recycle();

            return resultThumb;

        } catch (Exception e) {
            // thumb作成に失敗した場合はnullを戻す
        }

        return null;
    }

    /**
     * Requires both lat and lon to be strictly above 0, so a null photo, a zero or any negative
     * coordinate counts as having no location.
     */
    public static boolean hasLocation(PhotoData photoData) {
        return (photoData != null) && (photoData.getLat() > 0) && (photoData.getLon() > 0);
    }

    /**
     * Spans from the Calendar month.toCalendar gives to one month later; hidden photos are not
     * removed here.
     */
    public static Observable<List<PhotoData>> observeMonthPhotos(YearMonth month, PhotoLoader loader) {
        Calendar calendar = month.toCalendar();
        Date start = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        Date end = calendar.getTime();

        return loadPhotos(start, end, loader);
    }

    /**
     * Wraps the callback-based loader in a cold Observable: each subscription starts a new
     * loader.loadPhotos call, which ends in either one onNext plus onCompleted or one onError.
     */
    private static Observable<List<PhotoData>> loadPhotos(final Date start, final Date end, final PhotoLoader loader) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<List<PhotoData>>() {
            @Override
            public void call(final Subscriber<? super List<PhotoData>> emitter) {
                // this.hashCode() belongs to the anonymous subscriber object and is only used as
                // an id passed to the loader. onLoadSuccess ignores viewHashcode.
                loader.loadPhotos(this.hashCode(), start, end,
                        new PhotoLoader.PhotoLoadCallback() {
                            @Override
                            public void onLoadError() {
                                // A load failure becomes an IllegalStateException so zip and other
                                // operators see an ordinary error.
                                emitter.onError(new IllegalStateException("photo load failed"));
                            }

                            @Override
                            public void onLoadSuccess(final int viewHashcode, final List<PhotoData> photoDatas) {
                                emitter.onNext(photoDatas);
                                emitter.onCompleted();
                            }
                        });
            }
        });
    }

    /**
     * Synchronous counterpart of the filter in observeVisiblePhotos: hidden entries are fetched
     * once for targetDate, then each photo whose path matches one is dropped, and order is kept.
     */
    public static List<PhotoData> excludeHiddenPhotos(List<PhotoData> photos, Date targetDate, Context context) {
        final List<HidePhotoRealmData> hiddenPhotos = new HidePhotoRealmHelper(context).findWholeDayData(targetDate);
        return Observable.from(photos)
                .filter(new Func1<PhotoData, Boolean>() {
                    @Override
                    public Boolean call(PhotoData photoData) {
                        for (HidePhotoRealmData hiddenPhoto : hiddenPhotos) {
                            if (TextUtils.equals(hiddenPhoto.getPhotoPath(), photoData.getPhotoPath())) {
                                return false;
                            }
                        }
                        return true;
                    }
                }).toList().toBlocking().single();
    }

    /**
     * 写真を撮影日時の昇順に並べ替える.
     */
    public static List<PhotoData> sortPhotos(List<PhotoData> photoDatas) {
        // Returns a new list in ascending date order; the input list is left as it was.
        return Observable.from(photoDatas)
                .toSortedList(new Func2<PhotoData, PhotoData, Integer>() {
                    @Override
                    public Integer call(PhotoData photo1, PhotoData photo2) {
                        return photo1.getDate().compareTo(photo2.getDate());
                    }
                }).toBlocking().single();
    }

    /**
     * Keeps, in input order, only the photos hasLocation accepts.
     */
    public static List<PhotoData> filterLocated(List<PhotoData> photoDatas) {
        return Observable.from(photoDatas)
                .filter(new Func1<PhotoData, Boolean>() {
                    @Override
                    public Boolean call(PhotoData photoData) {
                        return hasLocation(photoData);
                    }
                }).toList().toBlocking().single();
    }
}
