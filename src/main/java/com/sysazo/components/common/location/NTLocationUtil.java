/*
 * Static geographic helpers for map code: snapping a point to a segment or polyline, datum
 * conversion, distance and bearing, map-to-screen projection, scale estimates, sunrise and sunset
 * times, and day/night tests. Distance, bearing, datum conversion and normalized distances are
 * delegated to native functions bound when the class initializes. Many public overloads only wrap
 * their arguments in NTGeoLocation objects and truncate the native result. Screen projection goes
 * through getLocationRatio, which takes horizontal and vertical factors from the latitude table or
 * from fixed values chosen by datum and zoom, and then applies RateTables entries indexed by zoom
 * level. The solar routines move the given time to UTC and evaluate closed-form approximations;
 * the class keeps no mutable state.
 */
package com.sysazo.components.common.location;

import android.graphics.PointF;

import app.geometry.IntPoint;
import app.util.common.RateTables;
import app.util.common.ScreenConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 座標に関するユーティリティです。
 */
public class NTLocationUtil {

    /**
     * 測地系の種類
     */
    public enum Datum {
        /**
         * Only NORMAL selects the latitude-table path in getLocationRatio; JAPAN_FIX and INVALID
         * both fall through to the fixed zoom-based factors.
         */
        NORMAL,
        JAPAN_FIX,

        INVALID
    }

    /**
     * Row count of locationRatio. Each row is three ints, so the array holds 810 entries and row r
     * starts at offset 3*r.
     */
    private static final int DATA_NUM = 270;
    /**
     * Half of the latitude range the table covers, in milliseconds. getLocationRatio maps
     * -TOKYO_LAT..+TOKYO_LAT linearly onto rows 0..DATA_NUM-1, and 2*TOKYO_LAT still fits in an
     * int.
     */
    private static final int TOKYO_LAT = 3240 * 100000;
    /**
     * Rows of (row number, horizontal value, vertical value). getLocationRatio reads only the
     * second and third columns and divides each by N_UNIT; the first column repeats the row
     * position and is not read.
     */
    private static final int[] locationRatio = new int[]{

            // 緯度 補正率
            0, 220, 2074,
            1, 220, 1969,
            2, 220, 1869,
            3, 220, 1773,
            4, 220, 1682,
            5, 220, 1596,
            6, 220, 1513,
            7, 220, 1435,
            8, 220, 1360,
            9, 220, 1289,
            10, 220, 1222,
            11, 220, 1158,
            12, 220, 1098,
            13, 220, 1040,
            14, 220, 986,
            15, 220, 935,
            16, 220, 886,
            17, 220, 833,
            18, 220, 775,
            19, 220, 720,
            20, 220, 659,
            21, 220, 610,
            22, 220, 565,
            23, 220, 542,
            24, 220, 520,
            25, 220, 499,
            26, 220, 482,
            27, 220, 466,
            28, 220, 451,
            29, 220, 438,
            30, 220, 426,
            31, 220, 412,
            32, 220, 399,
            33, 220, 389,
            34, 220, 377,
            35, 220, 366,
            36, 220, 357,
            37, 220, 349,
            38, 220, 342,
            39, 220, 336,
            40, 220, 329,
            41, 220, 323,
            42, 220, 317,
            43, 220, 311,
            44, 220, 305,
            45, 220, 299,
            46, 220, 293,
            47, 220, 287,
            48, 220, 281,
            49, 220, 275,
            50, 220, 265,
            51, 220, 261,
            52, 220, 257,
            53, 220, 254,
            54, 220, 250,
            55, 220, 248,
            56, 220, 245,
            57, 220, 242,
            58, 220, 239,
            59, 220, 235,
            60, 220, 232,
            61, 220, 229,
            62, 220, 226,
            63, 220, 222,
            64, 220, 218,
            65, 220, 216,
            66, 220, 214,
            67, 220, 211,
            68, 220, 209,
            69, 220, 206,
            70, 220, 205,
            71, 220, 204,
            72, 220, 201,
            73, 220, 200,
            74, 220, 199,
            75, 220, 198,
            76, 220, 195,
            77, 220, 194,
            78, 220, 193,
            79, 220, 192,
            80, 220, 189,
            81, 220, 187,
            82, 220, 185,
            83, 220, 184,
            84, 220, 182,
            85, 220, 181,
            86, 220, 178,
            87, 220, 176,
            88, 220, 173,
            89, 220, 171,
            90, 220, 168,
            91, 220, 167,
            92, 220, 166,
            93, 220, 165,
            94, 220, 163,
            95, 220, 162,
            96, 220, 161,
            97, 220, 160,
            98, 220, 159,
            99, 220, 157,
            100, 220, 156,
            101, 220, 155,
            102, 220, 153,
            103, 220, 153,
            104, 220, 153,
            105, 220, 153,
            106, 220, 153,
            107, 220, 153,
            108, 220, 151,
            109, 220, 151,
            110, 220, 151,
            111, 220, 151,
            112, 220, 151,
            113, 220, 151,
            114, 220, 151,
            115, 220, 149,
            116, 220, 149,
            117, 220, 149,
            118, 220, 149,
            119, 220, 149,
            120, 220, 149,
            121, 220, 149,
            122, 220, 147,
            123, 220, 147,
            124, 220, 147,
            125, 220, 147,
            126, 220, 147,
            127, 220, 147,
            128, 220, 147,
            129, 220, 147,
            130, 220, 147,
            131, 220, 147,
            132, 220, 147,
            133, 220, 147,
            134, 220, 147,
            135, 220, 147,
            136, 220, 147,
            137, 220, 147,
            138, 220, 147,
            139, 220, 148,
            140, 220, 148,
            141, 220, 148,
            142, 220, 148,
            143, 220, 148,
            144, 220, 148,
            145, 220, 149,
            146, 220, 149,
            147, 220, 149,
            148, 220, 149,
            149, 220, 149,
            150, 220, 149,
            151, 220, 150,
            152, 220, 150,
            153, 220, 150,
            154, 220, 150,
            155, 220, 150,
            156, 220, 150,
            157, 220, 151,
            158, 220, 151,
            159, 220, 151,
            160, 220, 151,
            161, 220, 151,
            162, 220, 151,
            163, 220, 153,
            164, 220, 153,
            165, 220, 153,
            166, 220, 153,
            167, 220, 153,
            168, 220, 153,
            169, 220, 155,
            170, 220, 156,
            171, 220, 157,
            172, 220, 159,
            173, 220, 160,
            174, 220, 161,
            175, 220, 162,
            176, 220, 163,
            177, 220, 165,
            178, 220, 166,
            179, 220, 167,
            180, 220, 168,
            181, 220, 171,
            182, 220, 173,
            183, 220, 176,
            184, 220, 178,
            185, 220, 181,
            186, 220, 182,
            187, 220, 184,
            188, 220, 185,
            189, 220, 187,
            190, 220, 189,
            191, 220, 192,
            192, 220, 193,
            193, 220, 194,
            194, 220, 195,
            195, 220, 198,
            196, 220, 199,
            197, 220, 200,
            198, 220, 201,
            199, 220, 204,
            200, 220, 205,
            201, 220, 206,
            202, 220, 209,
            203, 220, 211,
            204, 220, 214,
            205, 220, 216,
            206, 220, 218,
            207, 220, 222,
            208, 220, 226,
            209, 220, 229,
            210, 220, 232,
            211, 220, 235,
            212, 220, 239,
            213, 220, 242,
            214, 220, 245,
            215, 220, 248,
            216, 220, 250,
            217, 220, 254,
            218, 220, 257,
            219, 220, 261,
            220, 220, 265,
            221, 220, 275,
            222, 220, 281,
            223, 220, 287,
            224, 220, 293,
            225, 220, 299,
            226, 220, 305,
            227, 220, 311,
            228, 220, 317,
            229, 220, 323,
            230, 220, 329,
            231, 220, 336,
            232, 220, 342,
            233, 220, 349,
            234, 220, 357,
            235, 220, 366,
            236, 220, 377,
            237, 220, 389,
            238, 220, 399,
            239, 220, 412,
            240, 220, 426,
            241, 220, 438,
            242, 220, 451,
            243, 220, 466,
            244, 220, 482,
            245, 220, 499,
            246, 220, 520,
            247, 220, 542,
            248, 220, 565,
            249, 220, 610,
            250, 220, 659,
            251, 220, 720,
            252, 220, 775,
            253, 220, 886,
            254, 220, 935,
            255, 220, 986,
            256, 220, 1040,
            257, 220, 1098,
            258, 220, 1158,
            259, 220, 1222,
            260, 220, 1289,
            261, 220, 1360,
            262, 220, 1435,
            263, 220, 1513,
            264, 220, 1596,
            265, 220, 1682,
            266, 220, 1773,
            267, 220, 1869,
            268, 220, 1969,
            269, 220, 2074
    };
    /**
     * Divisor for both table columns. The division is integer, so it truncates, e.g. 147 / 4 = 36.
     */
    private static final int N_UNIT = 4;
    /**
     * Final multiplier applied to each region size in getRegion.
     */
    private static final int LOCATION_UNIT = 1000;
    /**
     * Coordinate step that getRegion adds to latitude, and then to longitude, to sample the
     * distance covered per step in each direction.
     */
    private static final int LATITUDE_UNIT = 1000;

    static {
        // Binds the native methods declared below. If the library cannot be loaded, class
        // initialization fails and none of these methods can run.
        System.loadLibrary("Location");
    }

    /**
     * WGS84測地系から東京測地系へ変換します。
     */
    private static native void ndkConvertWGS84toTOKYO(NTGeoLocation src, NTGeoLocation dst, boolean fixValue);

    /**
     * 東京測地系からWGS84測地系へ変換します。
     */
    private static native void ndkConvertTOKYOtoWGS84(NTGeoLocation src, NTGeoLocation dst, boolean fixValue);

    /**
     * ２点間座標から、距離を取得します。
     *
     * @param from     座標A
     * @param to       座標B
     * @return double 距離
     */
    private static native double ndkGetDistance(NTGeoLocation from, NTGeoLocation to);

    /**
     * ２点間座標から、方角を取得します。
     *
     * @param from     座標A
     * @param to       座標B
     * @return double 方角
     */
    private static native double ndkGetDirection(NTGeoLocation from, NTGeoLocation to);

    /**
     * 緯度の正規化距離を取得します。
     *
     * @return double 緯度の正規化距離
     */
    private static native double ndkGetNormalizeDistanceLatitude();

    /**
     * 経度の正規化距離を取得します。
     *
     * @param latitudeMillisec 緯度ミリ秒
     * @return double 経度の正規化距離
     */
    private static native double ndkGetNormalizeDistanceLongitude(int latitudeMillisec);

    /**
     * 線分上で、指定座標に最も近い座標を算出します。
     *
     * @param location 基準座標
     * @param start    線分の始点
     * @param end      線分の終点
     * @return NTGeoLocation 線分上の最も近い座標
     */
    public static NTGeoLocation calcNearPosOnLine(NTGeoLocation location, NTGeoLocation start,
            NTGeoLocation end) {
        // Null inputs return null instead of throwing.
        if (location == null || start == null || end == null) {
            return null;
        }
        // When the point already coincides with an endpoint, a new NTGeoLocation built from it is
        // returned without projecting.
        if (location.equals(start) || location.equals(end)) {
            return new NTGeoLocation(location);
        }
        // A zero-length segment would make length zero and the unit vector NaN below, so it is
        // resolved here to the start point.
        if (start.equals(end)) {
            return new NTGeoLocation(start);
        }

        PointF lineVector = new PointF();
        PointF pointVector = new PointF();
        // Both vectors are relative to start and are taken from the NTGeoLocation x and y fields,
        // held as floats.
        lineVector.set(end.x - start.x, end.y - start.y);
        pointVector.set(location.x - start.x, location.y - start.y);

        // 線分方向の単位ベクトルへの射影
        float length = lineVector.length();
        PointF unitVector = new PointF(lineVector.x / length, lineVector.y / length);
        // The dot product of the offset with the unit direction is the distance along the segment
        // to the foot of the perpendicular. For example, start (0,0), end (10,0) and location
        // (4,3) give projection 4 and result (4,0).
        float projection = unitVector.x * pointVector.x + unitVector.y * pointVector.y;
        // A negative projection puts the foot before start, so start is the nearest point;
        // location (-2,5) on the segment above returns (0,0).
        if (projection < 0.0F) {
            return new NTGeoLocation(start);
        }
        // A projection longer than the segment clamps to end, e.g. location (13,1) returns (10,0).
        if (projection > lineVector.length()) {
            return new NTGeoLocation(end);
        }

        NTGeoLocation nearPos = new NTGeoLocation();
        // The (int) casts truncate toward zero, so each axis of the result can differ from the
        // exact foot by less than one unit.
        nearPos.x = start.x + (int) (unitVector.x * projection);
        nearPos.y = start.y + (int) (unitVector.y * projection);
        return nearPos;
    }

    /**
     * 折れ線上で、指定座標に最も近い座標を算出します。
     *
     * @param location 基準座標
     * @param list     折れ線の頂点
     * @return NTGeoLocation 折れ線上の最も近い座標
     */
    public static NTGeoLocation calcNearestLocation(NTGeoLocation location, List<NTGeoLocation> list) {
        // Set only by the forward search below. It stays null when the nearest vertex is the last
        // one, or when only copies of that vertex follow it.
        NTGeoLocation nextNearest = null;
        if (location == null || list == null || list.isEmpty()) {
            return null;
        }
        // A single vertex forms no segment, so a new location built from that vertex is the
        // answer.
        if (list.size() == 1) {
            return new NTGeoLocation(list.get(0));
        }

        // Only the two segments touching the nearest vertex are tested, not the whole polyline.
        // The list is non-empty here, so index is never -1.
        int index = findNearestLocationIndex(location, list);

        // 最も近い頂点の手前の線分
        NTGeoLocation prevNearest;
        // The first vertex has no preceding segment.
        if (index != 0) {
            prevNearest = calcNearPosOnLine(location, list.get(index - 1), list.get(index));
        } else {
            prevNearest = null;
        }

        // 最も近い頂点の後ろの線分（同一座標が続く場合は読み飛ばす）
        for (int i = index; i != list.size() - 1; i++) {
            // Repeated vertices form zero-length segments and are skipped. With vertices A, B, B,
            // C and the first B nearest, the segment B–C is tested.
            if (!list.get(i).equals(list.get(i + 1))) {
                nextNearest = calcNearPosOnLine(location, list.get(i), list.get(i + 1));
                break;
            }
        }

        // Returns whichever candidate exists. A list made only of one repeated point leaves both
        // null, and then null is returned.
        if (prevNearest == null) {
            return nextNearest;
        }
        if (nextNearest == null) {
            return prevNearest;
        }
        // Ties favor the segment after the nearest vertex because the comparison is >=. The
        // compared distances are the int-truncated values from getDistance.
        return getDistance(location, prevNearest) >= getDistance(location, nextNearest) ? nextNearest : prevNearest;
    }

    /**
     * 地球楕円体座標の変換（緯度経度値を東京測地系へ変換）を行います。
     *
     * @param locationMillisec 座標変換対象の緯度経度値
     * @return NTGeoLocation 変換後の緯度経度値
     */
    public static NTGeoLocation changedLocationTokyo(NTGeoLocation locationMillisec) {
        // Applies the correction flag set to true.
        return changedLocationTokyo(locationMillisec, true);
    }

    /**
     * 地球楕円体座標の変換（緯度経度値をWGS84測地系へ変換）を行います。
     *
     * @param locationMillisec 座標変換対象の緯度経度値
     * @return NTGeoLocation 変換後の緯度経度値
     */
    public static NTGeoLocation changedLocationWGS(NTGeoLocation locationMillisec) {
        // Applies the correction flag set to true.
        return changedLocationWGS(locationMillisec, true);
    }

    /**
     * カレンダーをUTCのカレンダーへ変換します。
     */
    private static Calendar convertUtc(Calendar calendar) {
        // 各フィールドを確定させる
        calendar.get(Calendar.SECOND);

        // もしUTCの値だった場合は、そのまま使いまわす
        TimeZone timeZone = calendar.getTimeZone();
        // A calendar whose zone ID is "UTC" (compared case-insensitively) is returned as the same
        // instance, not cloned. IDs such as "GMT" or "Etc/UTC" take the cloning path.
        if (timeZone.getID().equalsIgnoreCase("UTC")) {
            return calendar;
        }

        // UTCの時刻へ複製
        Calendar utcCalendar = (Calendar) calendar.clone();
        // Changing the clone's zone keeps its instant and only changes how fields such as
        // HOUR_OF_DAY are computed. The following get forces that recomputation.
        utcCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));

        // 各フィールドを確定させる
        utcCalendar.get(Calendar.SECOND);

        return utcCalendar;
    }

    /**
     * 点に最も近い座標のIndexを探します。
     *
     * @param location 距離を算出する為の基準座標
     * @param comp     比較対象の座標
     * @return int 一番近いIndex番号
     */
    public static int findNearestLocationIndex(NTGeoLocation location, List<NTGeoLocation> comp) {
        int index = 0;
        double distance = 0.0;
        double minDistance = Double.MAX_VALUE;

        // Returns -1 for a null location or a null or empty list. Otherwise the scan visits every
        // element.
        if (location == null || comp == null || comp.isEmpty()) {
            return -1;
        }

        // リンク頂点分だけループ
        for (int loop = 0; loop < comp.size(); loop++) {
            // The distance is the int-truncated result of the NTGeoLocation overload, so points
            // that differ by under one unit compare as equal.
            distance = getDistance(location, comp.get(loop));

            // 一番近い場所を取得する
            if (distance < minDistance) {
                // Strict < keeps the earliest index on ties; distances 5, 3, 3 return index 1.
                index = loop;
                minDistance = distance;
            }
        }

        return index;
    }

    /**
     * ２点間座標から、距離を取得します。
     *
     * @param fromLatMillsec 座標Aの緯度
     * @param fromLonMillsec 座標Aの経度
     * @param toLatMillsec   座標Bの緯度
     * @param toLonMillsec   座標Bの経度
     * @return double 距離
     */
    public static double getDistance(int fromLatMillsec, int fromLonMillsec, int toLatMillsec, int toLonMillsec) {
        // The NTGeoLocation constructor receives longitude first, the reverse of this method's
        // parameter order. The native double is returned without truncation, unlike the
        // NTGeoLocation overload.
        return ndkGetDistance(new NTGeoLocation(fromLonMillsec, fromLatMillsec), new NTGeoLocation(toLonMillsec, toLatMillsec));
    }

    /**
     * 座標から、当日の日の出から日の入りの時刻を 取得する
     * <p>
     * 日の入り、日の出の時刻を取得に必要な変数は日付と緯度のみです。 指定した日の日の入り、日の出の時刻[時、分]を取得します。
     *
     * @param locationMillsec 緯度・経度
     * @return 日の出・日の入りの時刻となるカレンダー [0]：日の出、[1]：日の入り
     */
    public static Calendar[] getFromSunriseToSunsetTime(NTGeoLocation locationMillsec) {
        // Uses today's date from a calendar in the default time zone.
        return getFromSunriseToSunsetTime(locationMillsec, Calendar.getInstance());
    }

    /**
     * 座標から、指定日の日の出から日の入りの時刻を 取得する
     * <p>
     * 日の入り、日の出の時刻を取得に必要な変数は日付と緯度のみです。 指定した日の日の入り、日の出の時刻[時、分]を取得します。
     *
     * @param locationMillsec 緯度・経度
     * @param date            日付
     * @return 日の出・日の入りの時刻となるカレンダー [0]：日の出、[1]：日の入り
     */
    public static Calendar[] getFromSunriseToSunsetTime(NTGeoLocation locationMillsec, Calendar date) {
        // A location without a value returns null; a null location or date throws.
        if (!locationMillsec.existValue()) {
            return null;
        }

        int year;
        int month;
        int day;

        // 指定日付の年月日を取得
        year = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence month + 1 in the string below and the raw month when
        // the result calendars are set.
        month = date.get(Calendar.MONTH);
        day = date.get(Calendar.DATE);

        double diff;

        // Both dates are rebuilt from strings so that each parses to midnight in the default zone,
        // with no time-of-day component.
        String date1 = year + "/" + String.format("%1$02d", month + 1) + "/" + String.format("%1$02d", day);
        String date2 = year + "/01/01";

        // A new formatter is created on every call, so concurrent callers never share parser
        // state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        try {
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);

            // Long division of the millisecond difference truncates to whole days; March 1 in a
            // non-leap year gives 59.
            diff = ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24));
        } catch (ParseException e) {
            // A parse failure returns null instead of propagating.
            return null;
        }

        // 座標（緯度）の正規化
        double mpd = locationMillsec.getLatitude() * Math.PI / 180;

        // 時差方程式
        double t = 2 * Math.PI * (diff - 81.5) / 365;
        double t1 = 2 * Math.PI * (diff - 3) / 365;
        double e = 9.86 * Math.sin(2 * t) - 7.37 * Math.sin(t1);

        // 太陽の赤緯
        double z = 0.4082 * Math.sin(t);

        // 標準時での日の入り、出の時角
        double d = 1440 * (1 - Math.acos(Math.tan(z) * Math.tan(mpd)) / Math.PI);

        // d is the daylight length in minutes, so tL is half of it, measured either side of the
        // transit time M.
        double tL = d / 2;
        // 大気差補正
        double g = 3.4008 / Math.sqrt(1 - Math.sin(mpd) * Math.sin(mpd) / (Math.acos(z) * Math.acos(z)));
        // 南中時刻（分）
        double M = 720 - e + (135 - locationMillsec.getLongitude()) * 4;
        // 日の出・日の入り計算
        double Rf0 = Math.ceil(M - tL - g);
        // Sunrise and sunset lie symmetrically tL + g minutes before and after M. Math.ceil rounds
        // each up to a whole minute after local midnight.
        double Sf0 = Math.ceil(M + tL + g);

        // Result calendars use the default time zone. Because Calendar is lenient by default, an
        // hour value of 24 or more rolls into the following day.
        Calendar sunrise = Calendar.getInstance();
        // Minutes are split into hour and minute, e.g. 365 gives 6:05.
        int sunriseHour = (int) Math.floor(Rf0 / 60);
        sunrise.set(year, month, day, sunriseHour, (int) (Rf0 - sunriseHour * 60), 0);
        // Clears the milliseconds that getInstance copied from the current instant, so the result
        // is exact to the minute.
        sunrise.set(Calendar.MILLISECOND, 0);

        Calendar sunset = Calendar.getInstance();
        int sunsetHour = (int) Math.floor(Sf0 / 60);
        sunset.set(year, month, day, sunsetHour, (int) (Sf0 - sunsetHour * 60), 0);
        sunset.set(Calendar.MILLISECOND, 0);

        return new Calendar[]{sunrise, sunset};
    }

    /**
     * ２点間座標から、方角を取得します。
     *
     * @param godLongitude    座標Aの緯度
     * @param godLatitude     座標Aの経度
     * @param puppyLongitude  座標Bの緯度
     * @param puppyLatitude   座標Bの経度
     * @return int 方角
     */
    public static int getGPSDirection(int godLongitude, int godLatitude, int puppyLongitude, int puppyLatitude) {
        return NTLocationUtil.getGPSDirection(new NTGeoLocation(godLatitude, godLongitude), new NTGeoLocation(puppyLatitude, puppyLongitude));
    }

    /**
     * 引数の緯度(南緯は負の値)からマップの表示比を推測します。
     *
     * @param localDatum  測地系の種類
     * @param latitude    緯度（ミリ秒）
     * @param zoomLevel   地図拡大縮小段階
     * @return IntPoint 各座標で補正された縦横の比率 <br>
     * *x* 横の比率<br>
     * *y* 縦の比率<br>
     */
    private static IntPoint getLocationRatio(Datum localDatum, double latitude, int zoomLevel) {
        // Default horizontal factor, kept by the non-NORMAL branch for zoom levels below 0.
        int h = 18;
        int v;
        if (Datum.NORMAL == localDatum) {

            // 配列の最初が -3.24*10^8 （南極）、最後が +3.24*10^8 （北極）
            // 1配列辺り、2400000ミリ秒
            int index = (int) (((latitude + TOKYO_LAT) / (2 * TOKYO_LAT)) * (DATA_NUM));
            // Latitude is a double, so the division is floating point. Latitude 0 maps to 0.5 ×
            // 270 = row 135. The clamp handles latitudes at or beyond ±TOKYO_LAT, where the
            // product reaches 270 or goes negative.
            if (index >= DATA_NUM) {

                // 北極
                index = DATA_NUM - 1;
            } else if (index < 0) {

                // 南極
                index = 0;
            }

            // 補正したい分シフト。index * 3
            // 0 の時[0, 1, 2], 1 の時[3, 4, 5],  2の時[6, 7, 8]
            index *= 3;

            // Worked example for row 135: offset 405 holds 220 and 147, which give h = 55 and v =
            // 36.
            h = locationRatio[index + 1] / N_UNIT;
            v = locationRatio[index + 2] / N_UNIT;

            // Below zoom level 2 both factors shrink by integer division, e.g. 55 becomes 18 and
            // 36 becomes 12.
            if (zoomLevel < 2) {

                // ズームレベル補正
                h /= 3;
                v /= 3;
            }

        } else if (zoomLevel < 0) {
            // Non-NORMAL datums use fixed factors: (18, 15) below zoom 0, (22, 18) for zoom 0 and
            // 1, and (55, 45) from zoom 2 upward.
            v = 15;
        } else if (zoomLevel < 2) {
            h = 22;
            v = 18;
        } else {
            h = 55;
            v = 45;
        }

        return new IntPoint(h, v);
    }

    /**
     * 地図の表示比（横の比率／縦の比率）を返します。
     *
     * @param localDatum 測地系の種類
     * @param zoomLevel  地図拡大縮小段階
     * @return float 表示比
     */
    public static float getLocationDisplayRatio(Datum localDatum, int zoomLevel) {
        // Latitude 0 is passed, so for NORMAL the row-135 values are always used, whatever the map
        // position. Zoom 2 gives factors (55, 36).
        IntPoint ratio = getLocationRatio(localDatum, 0, zoomLevel);

        // Each factor is divided by its own fixed RateTables.divisors entry, 2 and 3, before
        // taking the ratio; unlike the projection code, these entries do not vary with zoom.
        return (float) ratio.x / RateTables.divisors[2] / ((float) ratio.y / RateTables.divisors[3]);
    }

    /**
     * 座標辺り/1inchesの緯度(南北)スケールの割合を返します。
     *
     * @param latMillsec   緯度
     * @param defaultLon   基準の経度
     * @param targetLonSec スクリーンの最大経度
     * @param screenWidth  スクリーン幅
     * @return double /1inchesの緯度スケールの割合
     */
    public static double getMeterPerInchesLat(final int latMillsec, final int defaultLon, final int targetLonSec,
                                              final int screenWidth) {

        // Measures the distance along the given latitude between the two longitudes, spreads it
        // over the screen width, and scales it by the ScreenConfig reading.
        double distance = getDistance(latMillsec, defaultLon, latMillsec, targetLonSec);
        return distance / screenWidth * (ScreenConfig.getFilteredReading(true));
    }

    /**
     * 座標辺り/1inchesの経度(東西)スケールの割合を返します。
     *
     * @param lonMillsec   経度
     * @param defaultLat   基準の緯度
     * @param targetLatSec スクリーンの最大緯度
     * @param screenHeight スクリーン高さ
     * @return double /1inchesの経度スケールの割合
     */
    public static double getMeterPerInchesLon(final int lonMillsec, final int defaultLat, final int targetLatSec,
                                              final int screenHeight) {

        // Same approach along a meridian: the distance between the two latitudes at a fixed
        // longitude, divided by the screen height.
        double distance = getDistance(defaultLat, lonMillsec, targetLatSec, lonMillsec);
        return (double) distance / screenHeight * (ScreenConfig.getFilteredReading(true));
    }

    /**
     * 指定時刻の指定座標が昼か夜かを判定する
     *
     * @param latitude  緯度（度）
     * @param longitude 経度（度）
     * @param time      指定時刻
     * @return 昼：DAY，夜：NIGHT
     */
    public static DayNight getMode(double latitude, double longitude, final Calendar time) {
        double elevation = getSolarElevationAngle(latitude, longitude, time);

        // Elevation exactly 0 counts as NIGHT because the test is strict.
        if (0.00 < elevation) {
            return DayNight.DAY;
        } else {
            return DayNight.NIGHT;
        }
    }

    /**
     * 緯度の正規化距離を取得します。
     *
     * @return double 緯度の正規化距離
     */
    public static double getNormarizeDistanceLat() {
        return ndkGetNormalizeDistanceLatitude();
    }

    /**
     * 経度の正規化距離を取得します。
     *
     * @param latitudeSec 緯度（度）
     * @return double 経度の正規化距離
     */
    public static double getNormarizeDistanceLon(double latitudeSec) {
        // Converts degrees to milliseconds of arc, rounded to the nearest int, for the native
        // call; 35.5 degrees gives 127,800,000.
        return ndkGetNormalizeDistanceLongitude((int) Math.round(latitudeSec * (double) 3600000));
    }

    /**
     * 指定長から緯度経度方向の範囲を算出します。
     *
     * @param mm       mm
     * @param lonSec   経度（秒）
     * @param latSec   緯度（秒）
     * @param north    北の座標（秒）
     * @param nextSize 次（秒）
     * @return 次のスケール
     */
    public static IntPoint getRegion(double mm, int lonSec, int latSec, int north, final int nextSize) {
        IntPoint size = new IntPoint();
        double distance;
        // The first sample steps latitude by LATITUDE_UNIT (northward) at the given point, and its
        // scaled distance feeds size.x.
        distance = getDistance(latSec, lonSec, latSec + LATITUDE_UNIT, lonSec);
        distance *= ScreenConfig.getFilteredReading(true);
        // Size is mm divided by the scaled distance per step, times nextSize, times LOCATION_UNIT.
        // For mm 10, scaled distance 5 and nextSize 2 the result is 4000.
        size.x = (int) ((double) (mm / distance * nextSize) * LOCATION_UNIT);
        // The second sample steps longitude (eastward) instead, and feeds size.y.
        distance = getDistance(latSec, lonSec, latSec, lonSec + LATITUDE_UNIT);
        distance *= ScreenConfig.getFilteredReading(true);
        size.y = (int) ((double) (mm / distance * nextSize) * LOCATION_UNIT);
        return size;
    }

    /**
     * 指定座標(緯度, 経度)の現在時刻の太陽高度を取得する
     *
     * @param latitude  緯度（度）
     * @param longitude 経度（度）
     * @return 太陽高度の正弦
     */
    public static double getSolarElevationAngle(double latitude, double longitude) {

        // 今現在の時刻を取得（UTC）
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // The calendar is already in UTC, so convertUtc returns it without cloning.
        return getSolarElevationAngle(latitude, longitude, now);
    }

    /**
     * 球面三角法での距離を算出
     *
     * @param latMillsec1 座標Aの緯度
     * @param lonMillsec1 座標Aの経度
     * @param latMillsec2 座標Bの緯度
     * @param lonMillsec2 座標Bの経度
     * @return 緯度、経度から算出した距離
     */
    public static int getSphericalTrigonometryDistance(int latMillsec1, int lonMillsec1, int latMillsec2, int lonMillsec2) {
        // Narrows the native double to int by truncation toward zero.
        return (int) NTLocationUtil.getDistance(latMillsec1, lonMillsec1, latMillsec2, lonMillsec2);
    }

    /**
     * 引数のNTGeoLocationの座標が有効であるか調べる
     *
     * @param location 座標
     * @return boolean true：有効
     */
    public static boolean isEnableLocation(NTGeoLocation location) {
        // Short-circuits, so existValue is not called on null.
        return location != null && location.existValue();
    }

    /**
     * 地球楕円体座標の変換（緯度経度値を東京測地系へ変換）を行います。
     *
     * @param location 座標変換対象の緯度経度値
     */
    public static void transLocationTokyo(NTGeoLocation location) {
        // Converts the location in place with correction enabled.
        transLocationTokyo(location, true);
    }

    /**
     * 地球楕円体座標の変換（緯度経度値をWGS84測地系へ変換）を行います。
     *
     * @param locationSec 座標変換対象の緯度経度値
     */
    public static void transLocationWGS(NTGeoLocation locationSec) {
        // Converts the location in place with correction enabled.
        transLocationWGS(locationSec, true);
    }

    /**
     * 地球楕円体座標の変換（緯度経度値を東京測地系へ変換）を行います。
     *
     * @param locationMillisec 座標変換対象の緯度経度値
     * @param fixValue         変換時の補正指定
     * @return NTGeoLocation 変換後の緯度経度値
     */
    public static NTGeoLocation changedLocationTokyo(NTGeoLocation locationMillisec, boolean fixValue) {
        // locationMillisec is the input and locationMillsec is the fresh output. The native call
        // receives them as source and destination, and the new object is returned.
        NTGeoLocation locationMillsec = new NTGeoLocation();
        ndkConvertWGS84toTOKYO(locationMillisec, locationMillsec, fixValue);
        return locationMillsec;
    }

    /**
     * 地球楕円体座標の変換（緯度経度値をWGS84測地系へ変換）を行います。
     *
     * @param locationMillsec 座標変換対象の緯度経度値
     * @param fixValue        変換時の補正指定
     * @return NTGeoLocation 変換後の緯度経度値
     */
    public static NTGeoLocation changedLocationWGS(NTGeoLocation locationMillsec, boolean fixValue) {
        // The native call writes the conversion into a newly allocated destination, which is
        // returned.
        NTGeoLocation locationWGS = new NTGeoLocation();
        ndkConvertTOKYOtoWGS84(locationMillsec, locationWGS, fixValue);
        return locationWGS;
    }

    /**
     * ２点間座標(緯度, 経度)から、距離を取得します。
     *
     * @param fromLatSec 座標Aの緯度
     * @param fromLonSec 座標Aの経度
     * @param toLatSec   座標Bの緯度
     * @param toLonSec   座標Bの経度
     * @return int 距離
     */
    public static int getDistance(double fromLatSec, double fromLonSec, double toLatSec, double toLonSec) {
        // Passes longitude first to the NTGeoLocation constructor, as the int overload does. The
        // NTGeoLocation overload already truncates, so the cast here changes nothing.
        return (int) NTLocationUtil.getDistance(new NTGeoLocation(fromLonSec, fromLatSec), new NTGeoLocation(toLonSec, toLatSec));
    }

    /**
     * ２点間座標から、方角を取得します。
     *
     * @param godLatitudeSec   座標Aの緯度
     * @param godLongitudeSec  座標Aの経度
     * @param puppyLatitudeSec 座標Bの緯度
     * @param puppyLongitudeSec 座標Bの経度
     * @return int 方角
     */
    public static int getGPSDirection(double godLatitudeSec, double godLongitudeSec, double puppyLatitudeSec, double puppyLongitudeSec) {
        return NTLocationUtil.getGPSDirection(new NTGeoLocation(godLongitudeSec, godLatitudeSec), new NTGeoLocation(puppyLongitudeSec, puppyLatitudeSec));
    }

    /**
     * 現在時刻の指定座標が昼か夜かを判定する
     *
     * @param latitude  緯度（度）
     * @param longitude 経度（度）
     * @return 昼：DAY，夜：NIGHT
     */
    public static DayNight getMode(double latitude, double longitude) {
        // 現在時刻(UTC)を取得
        Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // Any zone gives the same result because getSolarElevationAngle converts the time to UTC
        // first.
        return getMode(latitude, longitude, currentTime);
    }

    /**
     * 2点間座標(緯度, 経度)から、距離を取得します。
     *
     * @param locationFrom 座標A
     * @param locationTo   座標B
     * @return int 距離
     */
    public static int getDistance(NTGeoLocation locationFrom, NTGeoLocation locationTo) {
        // Truncates toward zero, so distances under one unit become 0.
        return (int) NTLocationUtil.ndkGetDistance(locationFrom, locationTo);
    }

    /**
     * ２点間座標から、方角を取得します。
     *
     * @param locationFrom 座標A
     * @param locationTo   座標B
     * @return int 方角
     */
    public static int getGPSDirection(NTGeoLocation locationFrom, NTGeoLocation locationTo) {
        // Truncates the native bearing toward zero.
        return (int) ndkGetDirection(locationFrom, locationTo);
    }

    /**
     * 指定座標(緯度, 経度)の時刻の太陽高度を取得する
     *
     * @param latitude  緯度（度）
     * @param longitude 経度（度）
     * @param time      指定時刻
     * @return 太陽高度の正弦
     */
    public static double getSolarElevationAngle(double latitude, double longitude, final Calendar time) {

        // UTCの時刻へ変換
        Calendar calendar = convertUtc(time);

        // Θ地球軌道上での太陽の角度
        double d = calendar.get(Calendar.DAY_OF_YEAR) * 2 * Math.PI / 365;

        // UTCでの時刻(時,分,秒を"時"で合わせる)
        double h = calendar.get(Calendar.HOUR_OF_DAY)
                + (double) calendar.get(Calendar.MINUTE) / 60
                + (double) calendar.get(Calendar.SECOND) / 3600;

        // 時差補正
        double i = longitude / 15;

        // 均時差(ラジアン)
        double e = Math.cos(d) * 0.001868 - Math.sin(d) * 0.032077 + 0.000075
                + (Math.cos(2 * d) * -0.014615 - Math.sin(2 * d) * 0.040849);

        // 太陽の赤緯(赤道面に対する太陽の角度)
        double f = Math.sin(d) * 0.070257 - Math.cos(d) * 0.399912 + 0.006918
                + (Math.sin(2 * d) * 0.000907 - Math.cos(2 * d) * 0.006758)
                + (Math.sin(3 * d) * 0.00148 - Math.cos(3 * d) * 0.002697);

        // 時角(ラジアン)。均時差は 12/π を掛けて"時"に換算する
        double g = (h + i + e * 3.819718634205488 - 12) * 15 * Math.PI / 180;

        // 天頂角の余弦(太陽高度の正弦)を算出
        double polarAngle = Math.PI / 2 - f;
        // Latitude is converted from degrees to radians and complemented, so latitude 90 gives
        // colatitude 0 and latitude 0 gives π/2.
        double colatitude = Math.PI / 2 - latitude * Math.PI / 180;
        // The spherical law of cosines, using the sun's polar angle, the observer's colatitude and
        // hour angle g, gives the cosine of the zenith angle. A positive value means the sun is
        // above the horizon, which is the test getMode applies.
        return Math.cos(polarAngle) * Math.cos(colatitude) + Math.sin(polarAngle) * Math.sin(colatitude) * Math.cos(g);
    }

    /**
     * 座標(緯度、経度)の地球楕円体の座標の変換（WGS84測地系→東京測地系）を行います。
     *
     * @param location    座標変換対象の緯度経度値
     * @param fixElipsoid 変換時の補正指定
     */
    public static void transLocationTokyo(NTGeoLocation location, boolean fixElipsoid) {
        // The converted coordinates are copied back into the caller's object via set, so the
        // argument itself changes.
        NTGeoLocation locationTokyo = changedLocationTokyo(location, fixElipsoid);
        if (locationTokyo != null) {
            location.set(locationTokyo);
        }
    }

    /**
     * 座標(緯度、経度)の地球楕円体の座標の変換（東京測地系→WGS84測地系）を行います。
     *
     * @param location    座標変換対象の緯度経度値
     * @param fixElipsoid 変換時の補正指定
     */
    public static void transLocationWGS(NTGeoLocation location, boolean fixElipsoid) {
        // Copies the WGS84 result back into the argument, so the caller's object changes.
        NTGeoLocation locationWGS = changedLocationWGS(location, fixElipsoid);
        if (locationWGS != null) {
            location.set(locationWGS);
        }
    }

    /**
     * 原点座標から見る目標座標を回転して、画面座標を取得する
     * <p>
     * Nが上のスクリーン座標からのスクリーン横→x軸<br>
     * スクリーン縦は↓Yプラスと定義<br>
     *
     * @param localDatum 測地系の種類
     * @param zoomLevel  基準となるズームレベル
     * @param mapScale   地図縮尺 単位% 100%が基準
     * @param angle      回転角度（度）
     * @param origin     原点座標
     * @param target     変換したい目標座標
     * @return 変換した画面座標
     */
    public static PointF convertDegreeCoordinateToPoint(Datum localDatum, final int zoomLevel, final int mapScale, double angle, NTGeoLocation origin, NTGeoLocation target) {
        // The angle in degrees is converted to radians once and shared by both trig values.
        double cosA = Math.cos(angle / 180 * Math.PI);
        double sinA = Math.sin(angle / 180 * Math.PI);

        PointF targetPoint = convertDegreeCoordinateToPoint(localDatum, zoomLevel, mapScale, origin, target);

        float y = targetPoint.y;
        float x = targetPoint.x;

        // Rotates the unrotated screen offset by angle. With angle 90, (x, y) becomes
        // approximately (y, -x).
        float nowX = (float) (cosA * x + sinA * y);
        float nowY = (float) (cosA * y - sinA * x);
        // The PointF returned by the inner call is reused and overwritten rather than reallocated.
        targetPoint.set(nowX, nowY);

        return targetPoint;
    }

    /**
     * 座標(緯度、経度)から画面座標の取得します。
     *
     * @param localDatum   測地系の種類
     * @param zoomLevel    ズームレベル（-3～4）
     * @param mapScale     地図縮尺
     * @param fromLocation 画面座標の基準となる座標
     * @param toLocation   座標変換対象の緯度経度値
     * @return 座標に基づく画面座標。ズームレベルが範囲外の場合はnull
     */
    public static PointF convertDegreeCoordinateToPoint(Datum localDatum, final int zoomLevel, final int mapScale, NTGeoLocation fromLocation, NTGeoLocation toLocation) {
        // Zoom outside -3..4 returns null, because the RateTables indexes below are derived from
        // the zoom level.
        if (zoomLevel < -3 || zoomLevel > 4) {
            return null;
        }

        // 画面座標に変換する際に座標(1/3600msec)と画面座標の比率を求める
        IntPoint ratio = NTLocationUtil.getLocationRatio(localDatum, fromLocation.getLatitudeMillSec(), zoomLevel);

        // Offsets are millisecond differences from fromLocation: A for longitude and B for
        // latitude.
        double toToRatioA = toLocation.getLongitudeMillSec() - fromLocation.getLongitudeMillSec();
        double toToRatioB = toLocation.getLatitudeMillSec() - fromLocation.getLatitudeMillSec();

        // 画面座標と実座標の比率を求める
        int nextZoomLevelMaxX = (zoomLevel + 3) * 2 + 1;
        // Longitude uses odd table entries and latitude even ones: zoom -3 selects 1 and 0, and
        // zoom 4 selects 15 and 14.
        int nextZoomLevelMaxY = (zoomLevel + 3) * 2;

        toToRatioA *= (RateTables.bitrates[nextZoomLevelMaxX]);
        toToRatioA /= RateTables.divisors[nextZoomLevelMaxX];

        toToRatioA *= ratio.x;
        // mapScale is a percentage, so 100 leaves the value unchanged and 200 doubles it.
        toToRatioA *= ((double) mapScale / 100);

        Float x = Double.valueOf(toToRatioA).floatValue();

        toToRatioB *= RateTables.bitrates[nextZoomLevelMaxY];
        toToRatioB /= RateTables.divisors[nextZoomLevelMaxY];

        toToRatioB *= ratio.y;
        toToRatioB *= ((double) mapScale / 100);

        Float y = Double.valueOf(toToRatioB).floatValue();

        // The latitude offset is negated because screen y grows downward, so a point north of the
        // origin gets a negative y.
        PointF uiTo = new PointF(x, -y);

        return uiTo;
    }

    /**
     * Result type of getMode: DAY for positive solar elevation, NIGHT otherwise.
     */
    public enum DayNight{
        DAY,
        NIGHT
    }
}
