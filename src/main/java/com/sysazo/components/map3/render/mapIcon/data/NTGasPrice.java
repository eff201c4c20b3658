/*
 * Regular, premium and diesel fuel prices as ints that travel through a Parcel, with UNKNONW_PRICE
 * marking a price that is not known. The no-argument constructor starts all three prices as
 * unknown, and the Parcel constructor reads them back in the order writeToParcel wrote them.
 */
package com.sysazo.components.map3.render.mapIcon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NTGasPrice implements Parcelable {

    public static final Parcelable.Creator<NTGasPrice> CREATOR = new Parcelable.Creator<NTGasPrice>() {
        public NTGasPrice createFromParcel(Parcel in) {
            return new NTGasPrice(in);
        }

        public NTGasPrice[] newArray(int size) {
            return new NTGasPrice[size];
        }
    };

    /**
     * Sentinel for a missing price; any negative stored value is treated the same way.
     */
    private static final int UNKNONW_PRICE = -1;

    private int regular;            // レギュラーガソリン
    private int premium;            // ハイオクガソリン
    private int diesel;             // 軽油

    public NTGasPrice() {
        regular = UNKNONW_PRICE;
        premium = UNKNONW_PRICE;
        diesel = UNKNONW_PRICE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Folds every negative value to UNKNONW_PRICE; a stored -5 is returned as -1.
     */
    public int getDieselPrice() {
        return diesel < 0 ? UNKNONW_PRICE : diesel;
    }

    public int getPremiumPrice() {
        return premium < 0 ? UNKNONW_PRICE : premium;
    }

    public int getRegularPrice() {
        return regular < 0 ? UNKNONW_PRICE : regular;
    }

    /**
     * True only for values of 0 or more, since the test is "> -1"; a price of 0 counts as present.
     */
    public boolean hasDieselPrice() {
        return diesel > UNKNONW_PRICE;
    }

    public boolean hasPremiumPrice() {
        return premium > UNKNONW_PRICE;
    }

    public boolean hasRegularPrice() {
        return regular > UNKNONW_PRICE;
    }

    /**
     * The field order regular, premium, diesel must match the Parcel constructor, or the prices
     * come back attached to the wrong fuel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(regular);
        dest.writeInt(premium);
        dest.writeInt(diesel);
    }

    protected NTGasPrice(Parcel in) {
        regular = in.readInt();
        premium = in.readInt();
        diesel = in.readInt();
    }

}
