/*
 * Lists every city from the bundled cities.json in a plain AlertDialog and passes the tapped one
 * to the listener. getCityList reads the file once per process, flattening its province-to-city
 * tree into UserCityBean entries kept in a static list that later dialogs reuse. A row's index in
 * the dialog is its index in that list, which is how a tap maps back to its city.
 */
package com.jd.yocial.baselib.widget.picker.city;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.jd.yocial.baselib.bean.UserCityBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog listing the cities of cities.json (beside this class), each with its province; the
 * tapped one goes to the listener.
 */
public class CitySelectorPicker extends DialogFragment {

    public interface OnCitySelectedListener {
        void onSelected(UserCityBean cityBean);
    }

    /**
     * Mirrors the JSON entries, filled by Gson by field name; top-level entries are provinces, and
     * their cities entries are read for id and name only.
     */
    private static class Area {
        String id;
        String name;
        List<Area> cities;
    }

    private static List<UserCityBean> cityList;

    private OnCitySelectedListener listener;

    public CitySelectorPicker setCitySelectedListener(OnCitySelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<UserCityBean> cities = getCityList();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            UserCityBean city = cities.get(i);
            // A row shows the province and the city, or only the city when both names are the
            // same.
            names[i] = city.province.equals(city.city) ? city.city : city.province + " " + city.city;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("所在地")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSelected(cities.get(which));
                        }
                    }
                })
                .create();
    }

    /**
     * Synchronized so that concurrent first calls parse the file only once.
     */
    private static synchronized List<UserCityBean> getCityList() {
        if (cityList == null) {
            cityList = new ArrayList<>();
            // getResourceAsStream resolves the name relative to this class's package.
            try (Reader reader = new InputStreamReader(CitySelectorPicker.class.getResourceAsStream("cities.json"),
                    StandardCharsets.UTF_8)) {
                for (Area province : Arrays.asList(new Gson().fromJson(reader, Area[].class))) {
                    for (Area area : province.cities) {
                        UserCityBean city = new UserCityBean();
                        city.province = province.name;
                        city.provinceId = province.id;
                        city.city = area.name;
                        city.cityId = area.id;
                        cityList.add(city);
                    }
                }
            } catch (IOException e) {
                // The read failure is rethrown unchecked, so the dialog cannot open without its
                // data.
                throw new IllegalStateException("cities.json not readable", e);
            }
        }
        return cityList;
    }
}
