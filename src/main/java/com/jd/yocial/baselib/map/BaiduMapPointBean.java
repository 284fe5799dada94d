/*
 * Carries a place between screens through a Parcel. writeToParcel writes name, address and point
 * in that order, and CREATOR reads them back in the same order, so a new field must go at the same
 * position in both.
 */
package com.jd.yocial.baselib.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * A place shown on the map screen: its name, address and point.
 */
public class BaiduMapPointBean implements Parcelable {

    private final String name;
    private final String address;
    private final LatLng latLng;

    public BaiduMapPointBean(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        // Writes the point as a nested Parcelable tagged with its class, which is why reading it
        // needs LatLng's class loader.
        dest.writeParcelable(latLng, flags);
    }

    public static final Creator<BaiduMapPointBean> CREATOR = new Creator<BaiduMapPointBean>() {
        @Override
        public BaiduMapPointBean createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString fills name and the
            // second fills address.
            return new BaiduMapPointBean(source.readString(), source.readString(),
                    source.<LatLng>readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public BaiduMapPointBean[] newArray(int size) {
            return new BaiduMapPointBean[size];
        }
    };
}
