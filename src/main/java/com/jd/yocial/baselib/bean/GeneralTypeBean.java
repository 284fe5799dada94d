package com.jd.yocial.baselib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a general list screen shows: the list type and its tabs. Passed in the intent.
 */
public class GeneralTypeBean implements Parcelable {
    private int listType;
    private ArrayList<TabBean> tabBeans;

    public GeneralTypeBean() {
    }

    protected GeneralTypeBean(Parcel in) {
        listType = in.readInt();
        tabBeans = in.createTypedArrayList(TabBean.CREATOR);
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public ArrayList<TabBean> getTabBeans() {
        return tabBeans;
    }

    public void setTabBeans(ArrayList<TabBean> tabBeans) {
        this.tabBeans = tabBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(listType);
        dest.writeTypedList(tabBeans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeneralTypeBean> CREATOR = new Creator<GeneralTypeBean>() {
        @Override
        public GeneralTypeBean createFromParcel(Parcel in) {
            return new GeneralTypeBean(in);
        }

        @Override
        public GeneralTypeBean[] newArray(int size) {
            return new GeneralTypeBean[size];
        }
    };

    public static class TabBean implements Parcelable {
        private String tabName;
        private int tabType;

        public TabBean() {
        }

        protected TabBean(Parcel in) {
            tabName = in.readString();
            tabType = in.readInt();
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public int getTabType() {
            return tabType;
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tabName);
            dest.writeInt(tabType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TabBean> CREATOR = new Creator<TabBean>() {
            @Override
            public TabBean createFromParcel(Parcel in) {
                return new TabBean(in);
            }

            @Override
            public TabBean[] newArray(int size) {
                return new TabBean[size];
            }
        };
    }
}
