/*
 * Static helpers for device and app details, activity logging, file reads and the saved car list.
 * Each public send method tags a Bundle with a "from" value and passes it to callLogAPI.
 * callLogAPI maps that tag to activity fields, adds the common device and dealer fields, and then
 * either posts the result through Volley when a WIFI or MOBILE network is connected or stores it
 * as a LogModel. The get*Log methods build the same object through getLogJsonObject and return it
 * instead of sending it. The car-list helpers read and write through PreferenceManager, so changes
 * last only once saveCarList runs.
 */
package com.tormefen.obd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormefen.obd.R;
import com.tormefen.obd.home.models.HomeCarModel;
import com.tormefen.obd.log.models.LogModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AndroidUtils {

    public static boolean isClickedLater = false;
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    // This is a Utility Class will Not Instantiate it
    private AndroidUtils() {

    }

    // Returns the Android ID when a telephony service is available
    public static String getDeviceImei(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            Log.d("AndroidUtils::", "Checking Unique ID " + Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            return Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        // When the telephony service is absent, callers get an empty string rather than null, and
        // the device_id log field is then empty.
        return "";
    }


    // This is will validate the string is a right format of mobile number or not
    public static boolean isValidMobileNumber(String mobileNumber) {
        String regex = "[0-9]{10}";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        // matches() needs the whole input to be exactly ten digits, so "9876543210" passes, while
        // "98765 43210" or a number with a country-code prefix fails.
        Matcher matcher = pattern.matcher(mobileNumber);
        Log.d("AndroidUtils::", "Valid:" + matcher.matches());
        return matcher.matches();
    }

    public static int getDrawable(Context ctx, String name) {
        Log.d("AndroidUtils::", "Checking Resource Name " + name);
        // getIdentifier returns 0 when no drawable has that name, so callers must check for 0
        // before using the id.
        return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
    }

    public static String getAppName(Context ctx) {
        // Passing null makes the private overload fall back to this app's own package name.
        return getAppName(ctx, null);
    }

    // Get the APP NAME
    private static String getAppName(Context ctx, String packageName) {
        final String pName = packageName != null ? packageName : ctx.getPackageName();
        String appName = "";
        // Any failure, such as an unknown package or a label resource that cannot be resolved, is
        // swallowed and yields an empty string.
        try {
            final ApplicationInfo appinfo = ctx.getPackageManager().getPackageInfo(pName, 0).applicationInfo;
            appName = ctx.getString(appinfo.labelRes);
        } catch (Exception ignored) {
        }
        return appName;
    }

    public static String getAppVersionNumber(Context ctx) {
        return getAppVersionNumber(ctx, null);
    }

    // Get the App Version Name
    private static String getAppVersionNumber(Context ctx, String packageName) {
        final String pName = packageName != null ? packageName : ctx.getPackageName();
        String version = "";
        // The manifest versionName is returned as is; a failed package lookup leaves the empty
        // string.
        try {
            final PackageInfo info = ctx.getPackageManager().getPackageInfo(pName, 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    public static String getAppVersionCode(Context ctx) {
        return getAppVersionCode(ctx, null);
    }


    // Get the App Version Code
    private static String getAppVersionCode(Context ctx, String packageName) {
        final String pName = packageName != null ? packageName : ctx.getPackageName();
        String version = "";
        try {
            final PackageInfo info = ctx.getPackageManager().getPackageInfo(pName, 0);
            // The integer code is turned into text, so a versionCode of 12 comes back as "12"; a
            // failed lookup returns "".
            version = Integer.toString(info.versionCode);
        } catch (final Exception e) {
        }
        return version;
    }

    // Get Mobile Device Model Name
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    // Get Mobile Device Manufacturer Name
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        int sdkVersion;
        try {
            // SDK_INT is read by reflection; if that lookup throws, the method reports 3 instead.
            sdkVersion = Build.VERSION.class.getField("SDK_INT").getInt(null);
        } catch (final Exception e) {
            sdkVersion = 3;
        }
        return sdkVersion;
    }

    // This Utility Method will Help us to check weather device is in connection with Network or Not
    public static boolean isNetworkOnline(Context context) {
        boolean status = false;
        // Any exception in the lookup or the loop is caught, and the method then reports offline.
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            boolean isWifiOn = false, isMobileDataOn = false;
            // Only networks whose type name is WIFI or MOBILE count, and one connected network of
            // either type is enough; a connected network of any other type leaves the result
            // false.
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        isWifiOn = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        isMobileDataOn = true;
            }
            if (isWifiOn || isMobileDataOn)
                status = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }


    public static String loadJSONfromAsset(String fileName, Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            // The asset is read into a buffer sized by available() and decoded as UTF-8; on an
            // IOException the method returns null rather than an empty string.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Each send method tags its Bundle with a "from" value that callLogAPI switches on; a tag with
     * no matching case sends only the common device and dealer fields.
     */
    public static void sendLoginLog(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "login_log");
        callLogAPI(context, bundle);
    }

    public static void sendLogOutLog(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "logout");
        callLogAPI(context, bundle);
    }

    public static void assetDownloadLog(Context context, HomeCarModel homeCarModel) {
        Log.d("AndroidUtils::", "assetDownloadLog: ");
        Bundle bundle = new Bundle();
        bundle.putString("from", "asset_download");
        bundle.putString("car_model_log", homeCarModel.getCarName());
        // The server content version is stored as text because both payload builders copy Bundle
        // values as strings.
        bundle.putString("asset_version", String.valueOf(homeCarModel.getServerLatestContentVersion()));
        callLogAPI(context, bundle);
    }

    /**
     * Builds the same asset_download payload as assetDownloadLog but returns it to the caller,
     * with no network call and no offline storage.
     */
    public static JSONObject getAssetDownloadLog(Context context, HomeCarModel homeCarModel) {
        Log.d("AndroidUtils::", "assetDownloadLog: ");
        Bundle bundle = new Bundle();
        bundle.putString("from", "asset_download");
        bundle.putString("car_model_log", homeCarModel.getCarName());
        bundle.putString("asset_version", String.valueOf(homeCarModel.getServerLatestContentVersion()));
        return getLogJsonObject(context, bundle);

    }

    public static JSONObject getLoginLog(Context context) {
        Log.d("AndroidUtils::", "assetDownloadLog: ");
        Bundle bundle = new Bundle();
        bundle.putString("from", "login_log");
        return getLogJsonObject(context, bundle);
    }

    public static void sendSeatSel(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "seat_sel_log");
        // The seat value is whatever PreferenceManager holds when this runs.
        bundle.putString("seat_sel", PreferenceManager.getSeatSelected());
        callLogAPI(context, bundle);
    }

    public static void sendFuelSel(Context context, String fuelType) {
        Bundle bundle = new Bundle();
        // callLogAPI adds no activity field for this tag, so the posted object carries only the
        // common fields.
        bundle.putString("from", "fuel_log");
        bundle.putString("fuel_type", fuelType);
        callLogAPI(context, bundle);
    }

    public static void sendCarSel(Context context, String carName) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "car_sel_log");
        bundle.putString("car_name", carName);
        callLogAPI(context, bundle);
    }

    public static void sendTransmissionType(Context context, String transmissionType) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "transmission_sel_log");
        bundle.putString("transmission_sel", transmissionType);
        callLogAPI(context, bundle);
    }

    public static void sendLangType(Context context, String langType) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "lang_sel_log");
        bundle.putString("language_sel", langType);
        callLogAPI(context, bundle);
    }

    /**
     * The caller's Bundle is changed in place. It must already hold triggers_data as a JSON array
     * string, plus the start time, car, seat, language, fuel and transmission values that
     * callLogAPI reads. The key is what lets the entry be stored when offline.
     */
    public static void sendTriggersData(Context context, Bundle bundle, String key) {
        bundle.putString("from", "trigger_name_log");
        bundle.putString("key", key);
        callLogAPI(context, bundle);
    }

    public static void sendFeedbackData(Context context, Bundle bundle) {
        // The caller supplies ref_id and a "time duration" value in the Bundle, and both are
        // copied into the feedback payload.
        bundle.putString("from", "feedback");
        callLogAPI(context, bundle);
    }

    public static void sendTestDriveEndTime(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "test_drive_end_time_log");
        bundle.putString("test_drive_end_time", getCurrentTimeStamp());
        callLogAPI(context, bundle);
    }

    public static void sendFeedback(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "feedback_log");
        bundle.putString("feedback", "Feedback Submitted");
        callLogAPI(context, bundle);
    }


    /**
     * Requires that some view in the activity currently has focus, because its window token
     * identifies the window whose keyboard is hidden.
     */
    public static void hideSoftKeyboard(Activity activity) {
        /*Gets the view which has focus at the moment */
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //noinspection ConstantConditions
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


    public static String getCurrentTimeStamp() {
        // Gives local time as a four-digit year, month, day, then a 24-hour clock to the second,
        // using the default locale.
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
    }


    /**
     * Builds the same object callLogAPI would post, without the array wrapper or the
     * feedback_taken flag. A JSONException stops filling and returns whatever fields were set
     * before it.
     */
    private static JSONObject getLogJsonObject(Context context, Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        String from = bundle.getString("from");
        try {
            if (from != null) {
                // The switch adds only the activity-specific fields; empty cases and unlisted tags
                // add nothing here.
                switch (from) {
                    case "login_log":
                        jsonObject.put("activity", "login");
                        break;
                    case "logout":
                        jsonObject.put("activity", "logout");
                        break;
                    case "fuel_log":
                        break;
                    case "seat_sel_log":
                        break;
                    case "car_sel_log":
                        break;
                    case "transmission_sel_log":
                        break;
                    case "lang_sel_log":
                        break;
                    case "asset_download":
                        jsonObject.put("activity", "asset_download");
                        jsonObject.put("car_model", bundle.getString("car_model_log"));
                        jsonObject.put("asset_version", bundle.getString("asset_version"));
                        break;
                    case "trigger_name_log": {
                        jsonObject.put("activity", "testdrive");
                        String triggers = bundle.getString("triggers_data");
                        // If triggers_data is not a valid JSON array, the exception skips every
                        // later field, including the common ones.
                        JSONArray triggers_array = new JSONArray(triggers);
                        jsonObject.put("trigger_details", triggers_array);
                        jsonObject.put("testdrive_start", bundle.getString("start_time"));
                        jsonObject.put("testdrive_end", bundle.getString("test_drive_end_time"));
                        jsonObject.put("car_model", bundle.getString("car_model_log"));
                        jsonObject.put("asset_version", bundle.getString("asset_version"));
                        jsonObject.put("seat", bundle.getString("seat"));
                        jsonObject.put("language", bundle.getString("language"));
                        jsonObject.put("fual_type", bundle.getString("fual_type"));
                        jsonObject.put("transmission_type", bundle.getString("transmission_type"));
                        break;
                    }
                    case "feedback": {
                        jsonObject.put("activity", "feedback");
                        jsonObject.put("ref_id", bundle.getString("ref_id"));
                        jsonObject.put("testdrive_duration", bundle.getString("time duration"));
                        break;
                    }

                }
            }
            // The common fields follow the switch for every tag; the dealer and sc values are read
            // from PreferenceManager at call time.
            jsonObject.put("app_version", getAppVersionNumber(context));
            jsonObject.put("device_type", "android");
            jsonObject.put("device_id", getDeviceImei(context));
            jsonObject.put("dealer_code", PreferenceManager.getDealerId());
            jsonObject.put("dealer_name", PreferenceManager.getDealerName());
            jsonObject.put("sc_name", PreferenceManager.getScName());
            jsonObject.put("sc_mobile", PreferenceManager.getScMobileNumber());
            jsonObject.put("log_datetime", AndroidUtils.getCurrentTimeStamp());
            Log.d("AndroidUtils::", "callLogAPI: jsonObject: " + jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Maps the Bundle tag to a JSON object, wraps it in a one-element array, and either queues a
     * POST or, when offline, stores the object. No result is returned, and failures are only
     * logged.
     */
    private static void callLogAPI(final Context context, Bundle bundle) {

        String from = bundle.getString("from");

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Set only for the feedback tag, and read only in the offline branch to fill
        // feedback_taken.
        boolean isFeedback = false;
        try {

            if (from != null) {
                switch (from) {
                    case "login_log":
                        jsonObject.put("activity", "login");
                        break;
                    case "logout":
                        jsonObject.put("activity", "logout");
                        break;
                    case "fuel_log":
                        break;
                    case "seat_sel_log":
                        break;
                    case "car_sel_log":
                        break;
                    case "transmission_sel_log":
                        break;
                    case "lang_sel_log":
                        break;
                    case "asset_download":
                        jsonObject.put("activity", "asset_download");
                        jsonObject.put("car_model", bundle.getString("car_model_log"));
                        jsonObject.put("asset_version", bundle.getString("asset_version"));
                        break;
                    case "trigger_name_log": {
                        jsonObject.put("activity", "testdrive");
                        String triggers = bundle.getString("triggers_data");
                        // A malformed triggers_data string throws here, and the outer catch ends
                        // the method, so neither a request nor an offline record is made.
                        JSONArray triggers_array = new JSONArray(triggers);
                        jsonObject.put("trigger_details", triggers_array);
                        jsonObject.put("testdrive_start", bundle.getString("start_time"));
                        jsonObject.put("testdrive_end", bundle.getString("test_drive_end_time"));
                        jsonObject.put("car_model", bundle.getString("car_model_log"));
                        jsonObject.put("asset_version", bundle.getString("asset_version"));
                        jsonObject.put("seat", bundle.getString("seat"));
                        jsonObject.put("language", bundle.getString("language"));
                        jsonObject.put("fual_type", bundle.getString("fual_type"));
                        jsonObject.put("transmission_type", bundle.getString("transmission_type"));
                        break;
                    }
                    case "feedback": {
                        isFeedback = true;
                        jsonObject.put("activity", "feedback");
                        jsonObject.put("ref_id", bundle.getString("ref_id"));
                        jsonObject.put("testdrive_duration", bundle.getString("time duration"));
                        break;
                    }

                }
            }
            jsonObject.put("app_version", getAppVersionNumber(context));
            jsonObject.put("device_type", "android");
            jsonObject.put("device_id", getDeviceImei(context));
            jsonObject.put("dealer_code", PreferenceManager.getDealerId());
            jsonObject.put("dealer_name", PreferenceManager.getDealerName());
            jsonObject.put("sc_name", PreferenceManager.getScName());
            jsonObject.put("sc_mobile", PreferenceManager.getScMobileNumber());
            jsonObject.put("log_datetime", AndroidUtils.getCurrentTimeStamp());
            // The array holds a reference to jsonObject, so any later put on jsonObject also
            // shows in the array.
            jsonArray.put(jsonObject);

            Log.d("AndroidUtils::", "callLogAPI: Checking the Log Data For Spear ID " + jsonArray.toString());
            if (isNetworkOnline(context)) {

                // The body is form-encoded with a single log_data field holding the array text,
                // such as [{"activity":"login", ...}].
                StringRequest stringRequest = new StringRequest(Request.Method.POST, APIConstants.BASE_URL + "/testdrive_api/V1/test_drive_log/", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Responses and errors are only logged; a failed post is not stored
                        // offline.
                        Log.d("AndroidUtils::", "callLogAPI: Checking the Log Details in OnResponse " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("AndroidUtils::", "callLogAPI: Checking the Log Details in OnErrorResponse " + error.toString());
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("log_data", jsonArray.toString());
                        return map;
                    }
                };

                // The shared queue runs the request asynchronously, so this method returns before
                // any response arrives.
                VolleyRequestQueue.getInstance(context).getRequestQueue().add(stringRequest);
            } else {
                // Offline: keep the log locally to send it later
                if (isFeedback) {
                    // Marks whether this entry was the feedback event, so the stored record
                    // carries that flag.
                    jsonObject.put("feedback_taken", "yes");
                } else {
                    jsonObject.put("feedback_taken", "no");
                }
                String key = bundle.getString("key");
                Log.d("AndroidUtils::", "callLogAPI: key: " + key);
                // Only bundles that carry a key are stored. The send methods here that create
                // their own Bundle never set one, so their logs are not kept when offline.
                if (key != null) {
                    LogModel logModel = new LogModel(jsonObject.toString(), key);
                    logModel.save();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * context builds the dialog, and activity is checked so that nothing is shown over a finishing
     * activity.
     */
    public static void showAlert(String message, Context context, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        AlertDialog alert = builder.create();
        if (!activity.isFinishing()) {
            alert.show();
            // The message view exists only after show(), so the typeface from the app's font asset
            // is applied afterwards.
            TextView messageText = alert.findViewById(android.R.id.message);
            messageText.setTypeface(Typeface.createFromAsset(context.getAssets(), "KiaM.TTF"));

        }
    }


    /**
     * Returns the absolute path of the app-specific external files directory, or null when that
     * directory is unavailable or the lookup throws.
     */
    public static String getInternalExternalStoragePath(Context mContext, boolean isExternal) {
        File root = null;
        try {
            root = mContext.getExternalFilesDir(null);
            if (root != null) {
                return root.getAbsolutePath();
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }


    /**
     * Returns the file's text with a newline after every line, including the last, so lines "a"
     * and "b" give "a\nb\n". A missing file or a read error gives an empty string.
     */
    public static String readJsonfromSdcard(String path) {
        Log.d("AndroidUtils::", "readJsonFromSdcard: " + path);
        String localString = "";
        try {

            File myFile = new File(path);
            if (myFile.exists()) {

                // The reader and its stream are closed on every way out.
                try (FileInputStream fIn = new FileInputStream(myFile);
                     BufferedReader myReader = new BufferedReader(
                            new InputStreamReader(fIn))) {
                    String aDataRow;

                    String aBuffer = "";

                    while ((aDataRow = myReader.readLine()) != null) {

                        aBuffer += ((aDataRow + "\n"));

                    }
                    localString = aBuffer;
                    Log.d("JSONFROMSDCARD", "Buffer::" + aBuffer);
                }
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        return localString;
    }

    public static String getUnzippedFolderName(int carId) {
        Log.d("Utils::", "Checking for UnKnown Crash CarId getUnzippedFolderName " + carId);
        String unZippedFolderName = "";
        for (HomeCarModel model : PreferenceManager.getCarList()) {
            Log.d("Utils::", "Checking for UnKnown Crash CarId in Loop getUnzippedFolderName " + model.getCarId());
            // The loop does not stop at a match, so if several cars share the id, the last one's
            // folder name wins; with no match the result is an empty string.
            if (model.getCarId() == carId) {
                Log.d("Utils::", "Checking for UnKnown Crash CarId in Loop if matches getUnzippedFolderName " + model.getCarId());
                unZippedFolderName = model.getUnZippedFolderName();
            }
        }
        Log.d("Utils::", "Checking for UnKnown Crash getUnzippedFolderName " + unZippedFolderName);
        return unZippedFolderName;
    }

    public static void updatePreference(int carId, String status, int latestVersion) {

        // The saved list is read, matching entries are changed in memory, and the whole list is
        // written back; the changes persist only through saveCarList.
        ArrayList<HomeCarModel> modelArrayList = PreferenceManager.getCarList();
        for (HomeCarModel model : modelArrayList) {
            if (model.getCarId() == carId) {
                model.setStatus(status);
                // Every matching car is flagged as restoring, whatever status is passed.
                model.setRestoring(true);
                model.setDownloadedContentVersion(latestVersion);
            }
        }
        PreferenceManager.saveCarList(modelArrayList);
    }


    public static String getFileName(String downloadUrl) {
        if (downloadUrl == null) {
            return "";
        }
        // split drops trailing empty strings, so "a/b/c.zip" gives "c.zip", "a/b/" gives "b", and
        // a value with no slash is returned whole.
        String[] split = downloadUrl.split("/");
        return split[split.length - 1];
    }

}
