package com.sysazo.components.map3.render.mapIcon;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.mapIcon.data.NTCoord;
import com.sysazo.components.map3.render.mapIcon.data.NTGasPrice;
import com.sysazo.components.map3.render.mapIcon.data.NTMileage;
import com.sysazo.components.map3.render.mapIcon.data.NTPoliceTrap;
import com.sysazo.components.map3.render.mapIcon.data.NTSpeedCamera;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * スポットのデータ情報を表すクラス。<br>
 *
 * @deprecated 非推奨の情報です。
 */
@Deprecated
public class NTMapSpot extends MapItemBase implements
		Parcelable {

	/*
	 * Member Data.
	 */
	/** Mesh */
	private String mesh;
	/** 指定座標タグリスト */
	private List<String> tags;
	/** 県ID */
	private String provId;
	/** スポットID */
	private String spotId;
	/** 商用外用途キー値持ちマップ */
	private Map<String, String> detailKeys;
	/** 名称 */
	private String name;
	/** 表示座標 */
	private NTCoord dispCoord;
	/** 住所 */
	private String address;
	/** 電話番号 */
	private String phone;
	/** 郵便番号 */
	private String postalCode;
	/** キャプション */
	private String caption;
	/** 解説 */
	private String contents;
	/** リアルタイム情報 */
	private String realTimeInfo;
	/** 検索用座標群 */
	private List<NTCoord> searchCoord;
	/** ガソリン価格  */
	private NTGasPrice gasPrice;
    /** マイレージ情報 */
    private NTMileage mileage;

    /**
     * スピードカメラ情報。<br>
     */
    public NTSpeedCamera speedCamera;

    /**
     * ねずみ捕り情報。<br>
     */
    public NTPoliceTrap policeTrap;

	/*
	 * Constructor.
	 */
	/**
	 * コンストラクタ。<br>
	 */
	public NTMapSpot() {
		super();
	}

	/*
	 * Public Method.
	 */
	/**
	 * 住所を取得する。<br>
	 *
	 * @return 住所
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * ADV IDを取得する。<br>
	 *
	 * @return ADV ID
	 */
	public String getAdvId() {
		// Each keyed getter returns null when no detail map exists, instead of throwing.
		if(detailKeys == null) {
			return null;
		}
		return detailKeys.get("adv_id");
	}

	/**
	 * 放送IDを取得する。<br>
	 *
	 * @return 放送ID
	 */
	public String getBroadcastId() {
		if(detailKeys == null) {
			return null;
		}
		return detailKeys.get("broadcast_id");
	}

	/**
	 * キャプションを取得する。<br>
	 *
	 * @return キャプション
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * 解説を取得する。<br>
	 *
	 * @return 解説
	 */
	public String getContents() {
		return contents;
	}

	/**
	 * 商用外用途キー値持ちマップを取得する。<br>
	 *
	 * @return 商用外用途キー値持ちマップ
	 */
	public Map<String, String> getDetailKeys() {
		return detailKeys;
	}

	/**
	 * 指定されたキーを内部そのまま出力する。<br>
	 *
	 * @param key ユーザーよりリクエストされたキー
	 * @return ユーザーよりリクエストされたキーに対応する内部の値
	 */
	public String getDetailKeysValue(String key) {
		if(detailKeys != null) {
			return detailKeys.get(key);
		} else {
			return null;
		}
	}

	/**
	 * イベントIDを取得する。<br>
	 *
	 * @return イベントID
	 */
	public String getEventId() {
		if(detailKeys == null) {
			return null;
		}
		return detailKeys.get("event_id");
	}

	/**
	 * ガソリン価格を取得する。<br>
	 *
	 * @return ガソリン価格
	 */
	public NTGasPrice getGasPrice() {
		return gasPrice;
	}

	/**
	 * ライブカメラIDを取得する。<br>
	 *
	 * @return ライブカメラID
	 */
	public String getLiveCameraId() {
		if(detailKeys == null) {
			return null;
		}
		return detailKeys.get("livecamera_id");
	}

	@Override
	public NTGeoLocation getLocation() {
		// Throws if dispCoord was never set, because no location has been given.
		return new NTGeoLocation(
				dispCoord.getLatitude(),
				dispCoord.getLongitude());
	}

	/**
	 * Meshを取得する。<br>
	 *
	 * @return Mesh
	 */
	public String getMesh() {
		return mesh;
	}

    /**
     * マイレージ情報を取得する。<br>
     *
     * @return マイレージ情報
     */
    public NTMileage getMileage() {
        return mileage;
    }

	/**
	 * 名称を取得する。<br>
	 *
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * オービスIDを取得する。<br>
	 *
	 * @return オービスID
	 */
	public String getOrbisId() {
		if(detailKeys == null) {
			return null;
		}
		return detailKeys.get("orbis_id");
	}

	/**
	 * 電話番号を取得する。<br>
	 *
	 * @return 電話番号
	 */
	public String getPhone() {
		return phone;
	}

    /**
     * ねずみ捕り情報を取得する。<br>
     *
     * @return ねずみ捕り情報
     */
    public NTPoliceTrap getPoliceTrap() {
        return this.policeTrap;
    }

	/**
	 * ねずみ取りIDを取得する。<br>
	 *
	 * @return ねずみ取りID
	 */
	public String getPoliceTrapId() {
		if(detailKeys == null) {
			return null;
		}
		return detailKeys.get("policetrap_id");
	}

	/**
	 * 郵便番号を取得する。<br>
	 *
	 * @return 郵便番号
	 */
	public String getPostalCode() {
		return postalCode;
	}

	/**
	 * 番組IDを取得する。<br>
	 *
	 * @return 番組ID
	 */
	public String getProgramId() {
		if(detailKeys == null) {
			return null;
		}
		return detailKeys.get("program_id");
	}

	/**
	 * 県IDを取得する。<br>
	 *
	 * @return 県ID
	 */
	public String getProvId() {
		return provId;
	}

	/**
	 * リアルタイム情報を取得する。<br>
	 *
	 * @return リアルタイム情報
	 */
	public String getRealTimeInfo() {
		return realTimeInfo;
	}

	/**
	 * 指定座標タグリストを取得する。<br>
	 *
	 * @return 指定座標タグリスト
	 */
	public List<String> getTags() {
		return tags;
	}

	/**
	 * 放送日付を取得する。<br>
	 *
	 * @return 放送日付
	 */
	public String getTelecastDate() {
		if(detailKeys == null) {
			return null;
		}
		return detailKeys.get("telecast_date");
	}

	/**
	 * 住所を設定する。<br>
	 *
	 * @param address 住所
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * ADV IDを設定する。<br>
	 *
	 * @param adv_id ADV ID
	 */
	public void setAdvId(String adv_id) {
		// When detailKeys is null a new map is created before the value is stored.
		if(detailKeys == null) {
			detailKeys = new HashMap<String, String>();
		}
		detailKeys.put("adv_id", adv_id);
	}

	/**
	 * 放送IDを設定する。<br>
	 *
	 * @param broadcast_id 放送ID
	 */
	public void setBroadcastId(String broadcast_id) {
		if(detailKeys == null) {
			detailKeys = new HashMap<String, String>();
		}
		detailKeys.put("broadcast_id", broadcast_id);
	}

	/**
	 * キャプションを設定する。<br>
	 *
	 * @param caption キャプション
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * 解説を設定する。<br>
	 *
	 * @param contents 解説
	 */
	public void setContents(String contents) {
		this.contents = contents;
	}

	/**
	 * イベントIDを設定する。<br>
	 *
	 * @param event_id イベントID
	 */
	public void setEventId(String event_id) {
		if(detailKeys == null) {
			detailKeys = new HashMap<String, String>();
		}
		detailKeys.put("event_id", event_id);
	}

	/**
	 * ライブカメラIDを設定する。<br>
	 *
	 * @param livecamera_id ライブカメラID
	 */
	public void setLiveCameraId(String livecamera_id) {
		if(detailKeys == null) {
			detailKeys = new HashMap<String, String>();
		}
		detailKeys.put("livecamera_id", livecamera_id);
	}

	@Override
	public void setLocation(NTGeoLocation location) {
		// Stores the coordinate in milliseconds through NTCoord. The base class mLocation is not
		// updated.
		this.dispCoord = new NTCoord(
                            location.getLatitudeMillSec(),
                            location.getLongitudeMillSec());
	}

	/**
	 * Meshを設定する。<br>
	 *
	 * @param mesh Mesh
	 */
	public void setMesh(String mesh) {
		this.mesh = mesh;
	}

	/**
	 * 名称を設定する。<br>
	 *
	 * @param name 名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * オービスIDを設定する。<br>
	 *
	 * @param orbis_id オービスID
	 */
	public void setOrbisId(String orbis_id) {
		if(detailKeys == null) {
			detailKeys = new HashMap<String, String>();
		}
		detailKeys.put("orbis_id", orbis_id);
	}

	/**
	 * 電話番号を設定する。<br>
	 *
	 * @param phone 電話番号
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * ねずみ取りIDを設定する。<br>
	 *
	 * @param policetrap_id ねずみ取りID
	 */
	public void setPoliceTrapId(String policetrap_id) {
		if(detailKeys == null) {
			detailKeys = new HashMap<String, String>();
		}
		detailKeys.put("policetrap_id", policetrap_id);
	}

	/**
	 * 郵便番号を設定する。<br>
	 *
	 * @param postalCode 郵便番号
	 */
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	/**
	 * 番組IDを設定する。<br>
	 *
	 * @param program_id 番組ID
	 */
	public void setProgramId(String program_id) {
		if(detailKeys == null) {
			detailKeys = new HashMap<String, String>();
		}
		detailKeys.put("program_id", program_id);
	}

	/**
	 * 県IDを設定する。<br>
	 *
	 * @param provId 県ID
	 */
	public void setProvId(String provId) {
		this.provId = provId;
	}

	/**
	 * リアルタイム情報を設定する。<br>
	 *
	 * @param realTimeInfo リアルタイム情報
	 */
	public void setRealTimeInfo(String realTimeInfo) {
		this.realTimeInfo = realTimeInfo;
	}

	/**
	 * 指定座標タグリストを設定する。<br>
	 *
	 * @param tags 指定座標タグリスト
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * 放送日付を設定する。<br>
	 *
	 * @param telecast_date 放送日付
	 */
	public void setTelecastDate(String telecast_date) {
		if(detailKeys == null) {
			detailKeys = new HashMap<String, String>();
		}
		detailKeys.put("telecast_date", telecast_date);
	}

	/**
	 * Builds a fresh list on each call and throws if searchCoord was never set.
	 */
	public List<NTGeoLocation> getSearchCoord() {
		List<NTGeoLocation> list = new ArrayList<NTGeoLocation>();
		for(NTCoord coord : searchCoord) {
			list.add(new NTGeoLocation(
							coord.getLatitude(),
							coord.getLongitude()));
		}
		return list;
	}

	/**
	 * Copies the input into NTCoord values, so later changes to the caller's list have no effect.
	 * A null list throws.
	 */
	public void setSearchCoord(List<NTGeoLocation> location) {
		List<NTCoord> searchCoord = new ArrayList<NTCoord>();
		for(NTGeoLocation loc : location) {
			searchCoord.add(new NTCoord(loc.getLatitudeMillSec(), loc.getLongitudeMillSec()));
		}
		this.searchCoord = searchCoord;
	}

	/*
	 * Parcelable.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * コンストラクタ。<br>
	 *
	 * @param src 元となるパーセルデータ
	 */
	private NTMapSpot(Parcel src) {
		// Fields must be read in exactly the order writeToParcel writes them. Any mismatch
		// corrupts every field after it. The MapItemBase fields come first; searchCoord is not
		// parcelled.
		super(src);
		mesh = src.readString();
		tags = src.createStringArrayList();
		provId = src.readString();
		spotId = src.readString();
		// Unchecked cast of the deserialized map. Its type was fixed by the write side.
		detailKeys = (Map<String, String>) src.readSerializable();
		name = src.readString();
		// Reads an NTCoord using the class loader of NTGeoLocation.
		dispCoord = src.readParcelable(NTGeoLocation.class.getClassLoader());
		address = src.readString();
		phone = src.readString();
		postalCode = src.readString();
		caption = src.readString();
		contents = src.readString();
		realTimeInfo = src.readString();
		gasPrice = src.readParcelable(NTGasPrice.class.getClassLoader());
		mileage = src.readParcelable(NTMileage.class.getClassLoader());
		speedCamera = src.readParcelable(NTSpeedCamera.class.getClassLoader());
		policeTrap = src.readParcelable(NTPoliceTrap.class.getClassLoader());
	}

	public static final Parcelable.Creator<NTMapSpot> CREATOR = new Parcelable.Creator<NTMapSpot>() {
		@Override
		public NTMapSpot createFromParcel(Parcel src) {
			return new NTMapSpot(src);
		}

		@Override
		public NTMapSpot[] newArray(int size) {
			return new NTMapSpot[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mesh);
		dest.writeStringList(tags);
		dest.writeString(provId);
		dest.writeString(spotId);
		// A non-Serializable map implementation would throw ClassCastException here.
		dest.writeSerializable((Serializable) detailKeys);
		dest.writeString(name);
		dest.writeParcelable(dispCoord, flags);
		dest.writeString(address);
		dest.writeString(phone);
		dest.writeString(postalCode);
		dest.writeString(caption);
		dest.writeString(contents);
		dest.writeString(realTimeInfo);
		dest.writeParcelable(gasPrice, flags);
        dest.writeParcelable(mileage, flags);
        dest.writeParcelable(speedCamera, flags);
        dest.writeParcelable(policeTrap, flags);
	}

    public String getSpotId() {
        return spotId;
    }

    public void setSpotId(final String spotId) {
        this.spotId = spotId;
    }
}
