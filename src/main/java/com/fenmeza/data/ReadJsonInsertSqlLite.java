/*
 * Turns JSON text into lists of car brand, year-style and car-info beans. One helper reads an
 * asset file into a UTF-8 string. Each of three parsers walks a top-level JSON array, maps one
 * object per element onto a new bean and returns the list in array order. startReadJson runs
 * insertData on a new background thread, so the caller's thread is not blocked.
 */
package com.fenmeza.data;

import android.content.Context;

import com.fenmeza.Javabean.CarBrand;
import com.fenmeza.Javabean.CarInfo;
import com.fenmeza.Javabean.CarYearStyle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadJsonInsertSqlLite {


    // Reads a whole asset file as a UTF-8 string; returns null on failure
    private String readJson(Context context, String jsonName) {
        String Result = null;
        try {
            InputStream in = context.getAssets().open(jsonName);
            int length = in.available();
            // The buffer is sized from available(), and a single read call fills it.
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            Result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (IOException e) {
            // On an IOException the trace is printed and Result stays null, so the caller gets
            // null instead of an exception.
            e.printStackTrace();
        }
        return Result;
    }

    public void startReadJson(final Context context) {

        // Each call starts its own thread, so two calls run insertData twice at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertData(context);
            }
        }).start();
    }

    public void insertData(Context context){
    }

    private ArrayList<CarBrand> paserJsonToCarBrand(String json)
            throws JSONException {
        JSONArray jsonArray;
        // This throws JSONException if the text is not an array, or if any element lacks a key or
        // holds the wrong type; the partial list is then dropped.
        jsonArray = new JSONArray(json);
        ArrayList<CarBrand> carBrands = new ArrayList<CarBrand>();
        for (int i = 0; i < jsonArray.length(); i++) {
            CarBrand carBrand = new CarBrand();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // The key names come from constants declared on CarBrand.
            carBrand.setId(jsonObject.getInt(CarBrand.ID));
            carBrand.setName(jsonObject.getString(CarBrand.Name));
            carBrand.setAlpha(jsonObject.getString(CarBrand.Alpha));
            carBrands.add(carBrand);
        }
        return carBrands;
    }

    private ArrayList<CarYearStyle> paserJsonToCarYearStyle(String json)
            throws JSONException {
        JSONArray jsonArray;
        jsonArray = new JSONArray(json);
        ArrayList<CarYearStyle> carYearStyles = new ArrayList<CarYearStyle>();
        for (int i = 0; i < jsonArray.length(); i++) {
            CarYearStyle carYearStyle = new CarYearStyle();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            carYearStyle.setId(jsonObject.getInt(carYearStyle.ID));
            // "signid" feeds brandID and "brandid" feeds factoryID, so {"signid":3,"brandid":7}
            // gives brandID 3 and factoryID 7.
            carYearStyle.setBrandID(jsonObject.getInt("signid"));
            carYearStyle.setFactoryID(jsonObject.getInt("brandid"));
            carYearStyle.setSeriesID(jsonObject.getInt("seriesid"));
            carYearStyle.setName(jsonObject.getString(carYearStyle.Name));
            carYearStyles.add(carYearStyle);
        }
        return carYearStyles;
    }

    private ArrayList<CarInfo> paserJsonToCarInfo(String json)
            throws JSONException {
        JSONArray jsonArray;
        jsonArray = new JSONArray(json);
        ArrayList<CarInfo> carInfos = new ArrayList<CarInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            CarInfo carInfo = new CarInfo();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            carInfo.setId(jsonObject.getInt(carInfo.ID));
            carInfo.setBrandID(jsonObject.getInt("signid"));
            carInfo.setFactoryID(jsonObject.getInt("brandid"));
            carInfo.setSeriesID(jsonObject.getInt("seriesid"));
            // This uses the same key mapping as the year-style parser, plus "styleid" as the link
            // to a year style.
            carInfo.setYearStyleID(jsonObject.getInt("styleid"));
            carInfo.setName(jsonObject.getString(carInfo.Name));
            carInfos.add(carInfo);
        }
        return carInfos;
    }

}
