/*
 * Persists the app's session and selection state in one private SharedPreferences file, through
 * static getters and setters that share a single handle. init must run first with any Context,
 * because every other method dereferences the handle and throws NullPointerException until it is
 * set. Plain values go under fixed keys, while the lists and the seat selection are turned into
 * JSON with Gson on save and parsed back on read. Each save uses apply, so the in-memory value
 * changes at once and the disk write happens in the background.
 */
package com.tormefen.obd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormefen.obd.home.models.HomeCarModel;
import com.tormefen.obd.home.models.OBDList;
import com.tormefen.obd.seatselect.model.SeatSelection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PreferenceManager {

    /**
     * Name of the preferences file. Changing it starts from an empty file and leaves the values
     * saved under the old name unread.
     */
    private static final String SHARED_PREF = "shared_pref";
    private static final String TARGET_SDK_29_BUILD_1ST_TIME = "TARGET_SDK_29_BUILD_1ST_TIME";
    private static final String SC_NAME = "sc_name";
    private static final String SC_MOBILE_NO = "sc_mobile";
    private static final String SPEAR_ID = "spear_id";
    private static final String LANGUAGE_SELECTED = "language_selected";
    private static final String SEAT_SELECTED = "seat_selected";
    private static final String VARIANT_SELECTED = "variant_selected";
    private static final String VARIANT_JSON_SELECTED = "variant_json_selected";
    private static final String PREVIOUS_DATE = "previous_date";
    private static final String IS_LOGGED_IN = "is_logged_in";
    private static final String SEAT_SELECTION_DETAILS = "seat_selection_details";
    private static final String LOGIN_IN_MONTH = "login_in_month";
    private static final String DEALER_ID = "dealer_id";
    private static final String DEALER_OBJ_ID = "dealer_obj_id";
    private static final String CAR_LIST = "car_list";
    private static final String STORAGE_PATH = "storage_path";
    private static final String DOWNLOAD_COUNT = "download_count";
    private static final String CAR_DETAILS_JSON = "car_details_json";
    private static final String DEALER_NAME = "dealer_name";
    private static final String OBD_SAVE = "OBD_SAVE";
    /**
     * Public and mutable, so any class can replace the handle. It stays null until init is called.
     */
    public static SharedPreferences mSharedPrefs;

    public
    static void saveScName(String name)
    {
        // apply updates memory at once and writes to disk asynchronously, so a read straight after
        // this sees the new value even before it reaches disk.
        mSharedPrefs.edit().putString(SC_NAME, name).apply();
    }

    public
    static String getScName()
    {
        // Defaults to null when unset, unlike the other string getters, which return an empty
        // string, so callers must null-check this one.
        return mSharedPrefs.getString(SC_NAME, null);
    }

    public static void saveOBDS(List<OBDList> obdList) {
        String json = new Gson().toJson(obdList);
        mSharedPrefs.edit().putString(OBD_SAVE, json).apply();
    }

    public
    static ArrayList<OBDList> getOBDS() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson
        // builds OBDList objects instead of generic maps.
        Type type = new TypeToken<ArrayList<OBDList>>() {
        }.getType();
        String json = mSharedPrefs.getString(OBD_SAVE, null);
        // Gson returns null for a null string, so this returns null when no list was ever saved or
        // after clearPreferences.
        ArrayList<OBDList> obdList = gson.fromJson(json, type);
        return obdList;
    }

    public
    static void saveScMobileNumber(String mobileNumber)
    {
        mSharedPrefs.edit().putString(SC_MOBILE_NO, mobileNumber).apply();
    }

    public
    static String getScMobileNumber()
    {
        return mSharedPrefs.getString(SC_MOBILE_NO, "");
    }

    public
    static void saveSpearId(String spearId)
    {
        mSharedPrefs.edit().putString(SPEAR_ID, spearId).apply();
    }

    public
    static String getSpearId()
    {
        return mSharedPrefs.getString(SPEAR_ID, "");
    }

    public static String getLanguageSelected() {
        return mSharedPrefs.getString(LANGUAGE_SELECTED, "");
    }

    public static void saveLanguageSelected(String language) {
        mSharedPrefs.edit().putString(LANGUAGE_SELECTED, language).apply();
    }

    public static String getVariantSelected() {
        return mSharedPrefs.getString(VARIANT_SELECTED, "");
    }

    public static void saveVariantSelected(String variant) {
        mSharedPrefs.edit().putString(VARIANT_SELECTED, variant).apply();
    }

    public static String getVariantJsonSelected() {
        return mSharedPrefs.getString(VARIANT_JSON_SELECTED, "");
    }

    public static void saveVariantJsonSelected(String variantJson) {
        mSharedPrefs.edit().putString(VARIANT_JSON_SELECTED, variantJson).apply();
    }

    public static void init(Context mContext) {
        mSharedPrefs = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    public static void saveSeatInfo(String seat) {
        mSharedPrefs.edit().putString(SEAT_SELECTED, seat).apply();
    }

    public static String getSeatSelected() {
        return mSharedPrefs.getString(SEAT_SELECTED, "");
    }

    public static long getPreviousDate() {
        return mSharedPrefs.getLong(PREVIOUS_DATE, 0);
    }

    public static void savePreviousDate(long previousDate) {
        mSharedPrefs.edit().putLong(PREVIOUS_DATE, previousDate).apply();
    }

    public static boolean isLoggedIn() {
        return mSharedPrefs.getBoolean(IS_LOGGED_IN, false);
    }

    public static void setLoggedIn(boolean isLoggedIn) {
        mSharedPrefs.edit().putBoolean(IS_LOGGED_IN, isLoggedIn).apply();
    }

    public static void saveUserSelection(SeatSelection seatSelection) {
        Gson gson = new Gson();
        String json = gson.toJson(seatSelection);
        mSharedPrefs.edit().putString(SEAT_SELECTION_DETAILS, json).apply();
    }

    public static SeatSelection getSeatSelectionDetails() {
        Gson gson = new Gson();
        String json = mSharedPrefs.getString(SEAT_SELECTION_DETAILS, "");
        // An unset key yields an empty string, which Gson turns into null, so callers get null
        // until saveUserSelection has run.
        SeatSelection obj = gson.fromJson(json, SeatSelection.class);
        return obj;
    }

    public static void setLoginInMonth(String monthName, boolean isLogin) {
        // The month name is appended with no separator: monthName "March" uses the key
        // "login_in_monthMarch". Each month keeps its own flag until the file is cleared.
        mSharedPrefs.edit().putBoolean(LOGIN_IN_MONTH + monthName, isLogin).apply();
    }

    public static boolean isLoggedinInMonth(String monthName) {
        return mSharedPrefs.getBoolean(LOGIN_IN_MONTH + monthName, false);
    }

    public static void saveDealerId(String dealerId) {
        mSharedPrefs.edit().putString(DEALER_ID, dealerId).apply();
    }

    public static String getDealerId() {
        return mSharedPrefs.getString(DEALER_ID, "");
    }

    public static void saveDealerOBJId(String dealerObjId) {
        mSharedPrefs.edit().putString(DEALER_OBJ_ID, dealerObjId).apply();
    }

    public static String getDealerObjId() {
        return mSharedPrefs.getString(DEALER_OBJ_ID, "");
    }

    public static void saveCarList(ArrayList<HomeCarModel> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        mSharedPrefs.edit().putString(CAR_LIST, json).apply();
    }

    public static ArrayList<HomeCarModel> getCarList() {
        Gson gson = new Gson();
        String json = mSharedPrefs.getString(CAR_LIST, "");
        // For a List type Gson builds an ArrayList, which lets the result be held as ArrayList. An
        // unset key gives an empty string and so a null list.
        Type type = new TypeToken<List<HomeCarModel>>() {
        }.getType();
        ArrayList<HomeCarModel> list = gson.fromJson(json, type);
        return list;
    }

    public static void saveStoragePath(String path) {
        mSharedPrefs.edit().putString(STORAGE_PATH, path).apply();
    }

    public static String getStoragePath() {
        return mSharedPrefs.getString(STORAGE_PATH, "");
    }

    public static void clearPreferences() {
        // Removes every key in the file, including the login flag, all per-month and indexed
        // car-detail entries, and the first-time flag, which then reads true again.
        mSharedPrefs.edit().clear().apply();
    }

    public static void saveDownloadCount(int count) {
        mSharedPrefs.edit().putInt(DOWNLOAD_COUNT, count).apply();
    }

    public static int getDownloadCount() {
        return mSharedPrefs.getInt(DOWNLOAD_COUNT, 0);
    }

    public static void saveCarDetailsJson(int i, String json) {
        // The index becomes a key suffix: i = 2 stores under "car_details_json_2", so each index
        // holds its own entry.
        mSharedPrefs.edit().putString(CAR_DETAILS_JSON + "_" + i, json).apply();
    }

    public static String getCarDetailsJson(int i) {
        return mSharedPrefs.getString(CAR_DETAILS_JSON + "_" + i, "");
    }

    public static void saveDealerName(String dealerName) {
        mSharedPrefs.edit().putString(DEALER_NAME, dealerName).apply();
    }

    public static String getDealerName() {
        return mSharedPrefs.getString(DEALER_NAME, "");
    }

    public static void saveTargetSdk29Build1stTimeOpened(boolean value)
    {
        mSharedPrefs.edit().putBoolean(TARGET_SDK_29_BUILD_1ST_TIME, value).apply();
    }

    public static boolean isTargetSdk29Build1stTimeOpened()
    {
        // Defaults to true, so it reports true on a fresh install and keeps doing so until false
        // is saved.
        return mSharedPrefs.getBoolean(TARGET_SDK_29_BUILD_1ST_TIME, true);
    }
}
