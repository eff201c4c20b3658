/*
 * Holds one traffic icon: a numeric id (-1 until set), an event summary and the raw JSON of its
 * entry, with the location stored in the inherited field by the four-argument constructor. As a
 * Parcelable it writes and reads exactly id, event and jsonData in that order, so the location
 * does not travel through the parcel.
 */
package com.sysazo.components.map3.render.mapIcon;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * 渋滞情報基本クラス
 */
public class TrafficIcon extends MapItemBase implements Parcelable{
	
	private int id = -1;				// ID
	private String event = null;		// イベント概要
	private String jsonData = null;		// 情報のJSONデータ
	
	public int getId() {
		return id;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; changing either order without the
	 * other mixes up the values.
	 */
	private TrafficIcon(Parcel in) {
		id = in.readInt();
		event = in.readString();
		jsonData = in.readString();
	}

	public TrafficIcon(int id, NTGeoLocation loc, String event, String json) {
		super();
		this.mLocation = loc;
		this.id = id;
		this.event = event;
		this.jsonData = json;
	}

	public TrafficIcon() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.event);
		dest.writeString(this.jsonData);
	}

	/**
	 * Parcelable.Creatorインターフェイス実装
	 */
	public static final Parcelable.Creator<TrafficIcon> CREATOR = new Parcelable.Creator<TrafficIcon>() {

		@Override
		public TrafficIcon createFromParcel(Parcel in) {
			return new TrafficIcon(in);
		}

		@Override
		public TrafficIcon[] newArray(int size) {
			return new TrafficIcon[size];
		}

	};
}
