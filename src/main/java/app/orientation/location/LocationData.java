/*
 * Carries location data through an Android Parcel, adding provider, status, accuracy, bearing,
 * speed and altitude to what LocationRecord writes. Floats start at -1 to mean unset.
 */
package app.orientation.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.sysazo.components.common.location.NTLocationUtil;

import app.nav.location.model.LocationRecord;

/**
 * 位置情報を保持するモデル<br>
 *
 */
public class LocationData extends LocationRecord {

	private String provider = null;
	private int status = 0;
	private float accuracy = -1f;
	private float bearing = -1f;
	private float speed = -1f;
	private float altitude = -1f;

	/**
	 * コンストラクタ<br>
	 */
	public LocationData() {
	}

	/**
	 * Null is reported as disabled; otherwise NTLocationUtil judges the wrapped location.
	 */
	public static boolean isLocationEnabled(final LocationData location) {
		if (null == location) {
			return false;
		}
		return NTLocationUtil.isEnableLocation(location.getLocation());
	}

	@Override
	public void writeToParcel(final Parcel out, final int flags) {
		// The parent's fields go first, and the six added fields follow in the order the Parcel
		// constructor reads them back.
		super.writeToParcel(out, flags);
		out.writeString(provider);
		out.writeInt(status);
		out.writeFloat(accuracy);
		out.writeFloat(bearing);
		out.writeFloat(speed);
		out.writeFloat(altitude);
	}

	/**
	 * コンストラクタ<br>
	 */
	public LocationData(final Parcel in) {
		// Reads in exactly the order writeToParcel wrote, since Parcel values carry no names.
		super(in);
		provider = in.readString();
		status = in.readInt();
		accuracy = in.readFloat();
		bearing = in.readFloat();
		speed = in.readFloat();
		altitude = in.readFloat();
	}

	/**
	 * Android creates instances from a Parcel through this static field.
	 */
	public static final Parcelable.Creator<LocationData> CREATOR = new Parcelable.Creator<LocationData>() {

		@Override
		public LocationData createFromParcel(final Parcel in) {
			return new LocationData(in);
		}

		@Override
		public LocationData[] newArray(final int size) {
			return new LocationData[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no file descriptors.
		return 0;
	}
}
