/*
 * Base summary for one searched route. It holds the creation source, transport, priority, total
 * time and distance, route ID, guide summary and the identifiers of routes judged to be the same
 * route. Fields carry Gson @SerializedName keys. Subclasses set the transport and supply
 * getIdentifier, whose identifier objects define route sameness through equals and hashCode. The
 * creation source is stored as the int value of a CreateFrom constant and mapped back on read, and
 * the list getters return new lists rather than the stored one.
 */
package com.sysazo.components.routesearch.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * ルート検索結果のサマリーを表す情報を保持しているクラスです。
 * 複数経路を要求した場合は、1本の経路を表すオブジェクトとなります。
 *
 */
public abstract class NTRouteSummary implements Parcelable {
    private static final String TAG = NTRouteSummary.class.getSimpleName();

    /**
     * Matches the serialized name of mTransport.
     */
    static final String PROPATY_TRANSPORT = "Transport";

    /** 未設定状態を表す値 */
    public static final int EMPTY = -1;

    public enum CreateFrom {
        UNKNOWN(-1),
        OFFLINE(1),
        ONLINE(2),;

        private int mValue;

        private CreateFrom(int value) {
            mValue = value;
        }

        /**
         * Finds the constant by a linear search over values(); any value with no constant, such as
         * the default 0 held by mCreatorType, maps to UNKNOWN.
         */
        public static CreateFrom getName(int value) {
            for (CreateFrom item : CreateFrom.values()) {
                if (value == item.mValue) {
                    return item;
                }
            }
            return CreateFrom.UNKNOWN;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * 同一経路の条件を表すオブジェクトの抽象クラスです。
     * 各交通手段ごとに必要な同一経路の条件を含めます。
     * @hide
     */
    public static abstract class RouteSearchIdentifier {
        /**
         * このIdentifierが保持する経路の検索条件です。
         *
         * @serial
         */
        @SerializedName("Priority")
        protected int mPriority;

        /**
         * Package-private, so only classes in this package can subclass through this constructor.
         */
        RouteSearchIdentifier(int priority) {
            mPriority = priority;
        }

        /**
         * 経路の検索条件を返します。
         *
         * @return この経路のPriority値
         */
        public int getPriority() {
            return mPriority;
        }

        /**
         * Package-private setter; in the priority-based subclasses, changing the priority changes
         * equals and hashCode, so an identifier should not be modified while it is a key in a
         * hash-based collection.
         */
        void setPriority(int priority) {
            mPriority = priority;
        }

        /**
         * それぞれの継承クラスにおいて判定を実装する必要があります。
         * このメソッドの実装は各交通手段ごとに異なる継承クラスごとに行ってください。
         */
        @Override
        public abstract boolean equals(Object obj);

        /**
         * それぞれの継承クラスにおいて判定を実装する必要があります。
         * このメソッドの実装は各交通手段ごとに異なる継承クラスごとに行ってください。
         */
        @Override
        public abstract int hashCode();
    }

    /** 経路作成の基となった作成種別. */
    @SerializedName("CreateFrom")
    private int mCreatorType = 0;

    /**
     * 交通手段が入ります。
     * @serial
     */
    @SerializedName("Transport")
    protected int mTransport = EMPTY;

    /**
     * 探索条件を表す数値が入ります。
     *
     * @serial
     */
    @SerializedName("Priority")
    protected int mPriority = EMPTY;

    /**
     * 経路の合計時間が入ります。
     *
     * @serial
     * @see #getTime()
     */
    @SerializedName("Time")
    private int mTime = EMPTY;

    /**
     * 経路の合計距離が入ります。
     *
     * @serial
     * @see #getDistance()
     */
    @SerializedName("Distance")
    private int mDistance = EMPTY;

    /**
     * このオブジェクトが表す経路と同一のものとみなされる経路の{@link RouteSearchIdentifier}のリストです。
     * @hide
     */
    @SerializedName("SameRoute")
    private List<RouteSearchIdentifier> mSameRouteList = new ArrayList<RouteSearchIdentifier>();

    /**
     * 経路のIDです。
     *
     * @serial
     */
    @SerializedName("RouteId")
    private String mRouteID = "";

    /**
     * 経路ガイドサマリです。
     *
     * @serial
     */
    @SerializedName("Guide")
    private NTGuideSummary mGuideSummary;

    /**
     * Leaves mCreatorType at 0, which getCreaterType reports as UNKNOWN.
     */
    public NTRouteSummary() {
    }

    protected NTRouteSummary(CreateFrom creatorType) {
        // Stores the constant's int value, for example 2 for ONLINE.
        mCreatorType = creatorType.getValue();
    }

    /**
     * {@inheritDoc}
     *
     * @see Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public CreateFrom getCreaterType() {
        // Maps the stored int back through getName, so a deserialized value that has no matching
        // constant becomes UNKNOWN.
        return CreateFrom.getName(mCreatorType);
    }

    /**
     * この経路の合計距離を返します。
     * 値を持っていない場合は、{@link #EMPTY}を返します。
     *
     * @return この経路の合計距離
     */
    public int getDistance() {
        return mDistance;
    }

    /**
     * 経路ガイドサマリを返します。
     *
     * @return 経路ガイドサマリ。ない場合はnull
     */
    public NTGuideSummary getGuideSummary() {
        return mGuideSummary;
    }

    /**
     * 各経路の探索条件を返します。
     *
     * @return どの探索条件による経路なのかを表す値
     */
    @Deprecated
    public int getPriority() {
        // Returns the raw priority; the subclasses' getIdentifier wraps this same value for
        // comparisons.
        return mPriority;
    }

    /**
     * 各経路IDを返します。
     *
     * @return 経路IDを表す文字列
     */
    public String getRouteId() {
        return this.mRouteID;
    }

    /**
     * 各経路と同一とみなされる経路の探索条件を返します。
     * @return 同一とみなされる経路のPriority値のリスト
     */
    @Deprecated
    public List<Integer> getSamePriority() {
        List<Integer> sameRouteList = new ArrayList<Integer>();
        // A null list yields an empty result instead of a NullPointerException.
        if (mSameRouteList != null) {
            for (RouteSearchIdentifier val : mSameRouteList) {
                // Only each identifier's priority is kept, so identifiers of different subclasses
                // with equal priority become indistinguishable here.
                sameRouteList.add(val.getPriority());
            }
        }
        return sameRouteList;
    }

    /**
     * この{@link NTRouteSummary}と同一のものとみなされる経路の{@link RouteSearchIdentifier}オブジェクトの
     * リストを取得します。
     *
     * @return 同一とみなされる経路に関する{@link RouteSearchIdentifier}オブジェクトたちを含むList
     */
    public List<RouteSearchIdentifier> getSameRouteSearchIdentifierList(){
        List<RouteSearchIdentifier> sameList = new ArrayList<RouteSearchIdentifier>();
        if (mSameRouteList != null) {
            // The result is a new ArrayList holding the same identifier objects, so adding or
            // removing entries does not affect mSameRouteList.
            sameList.addAll(mSameRouteList);
        }
        return sameList;
    }

    /**
     * この{@link NTRouteSummary}が表す経路に対応する{@link RouteSearchIdentifier}オブジェクトを
     * 取得します。
     * 同一経路かどうかの判定は各{@link RouteSearchIdentifier}がequalsを実装しているのでそれを利用してください。
     *
     * @return この経路に対応する{@link RouteSearchIdentifier}オブジェクト
     */
    abstract public RouteSearchIdentifier getIdentifier();

    /**
     * この経路の合計時間を返します。
     * 値を持っていない場合は、{@link #EMPTY}を返します。
     *
     * @return この経路の合計所要時間
     */
    public int getTime() {
        return mTime;
    }

    /**
     * 交通手段を返します。
     *
     * @return 交通手段を表す値
     */
    public int getTransport() {
        return mTransport;
    }

    /**
     * Stores the constant's int value, so UNKNOWN is stored as -1 rather than the 0 left by the
     * no-argument constructor.
     */
    public void setCreaterType(CreateFrom createrType) {
        mCreatorType = createrType.getValue();
    }

    /**
     * この経路の合計距離を設定します。
     *
     * @param distance 合計距離
     * @see #getDistance()
     */
    public void setDistance(int distance) {
        mDistance = distance;
    }

    /**
     * この経路を作成するために使用されたプライオリティを設定します。
     *
     * @param priority 探索条件
     * @see #getPriority()
     */
    public void setPriority(int priority) {
        mPriority = priority;
    }

    /**
     * この経路IDを設定します。
     *
     * @param routeID 対応するルートID
     * @see #getRouteId()
     */
    void setRouteId(String routeID) {
        // Package-private, so only classes in this package can set the ID; it starts as an empty
        // string, not null.
        mRouteID = routeID;
    }

    /**
     * この経路の合計時間を設定します。
     *
     * @param time 合計所要時間
     * @see #getTime()
     */
    public void setTime(int time) {
        mTime = time;
    }

    /**
     * このルートの交通手段を設定します。
     *
     * @param transport 交通手段
     * @see NTRouteSummary#getTransport()
     */
    public void setTransport(int transport) {
        // Subclass constructors set this to their own travel mode, and calling this afterwards
        // overrides that value.
        mTransport = transport;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}
}
