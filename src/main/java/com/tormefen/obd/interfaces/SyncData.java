/*
 * Uploads every stored User record to a test-drive log endpoint and reports through ApiResult's
 * onSuccess or onFailure. syncDataToServer loads all users, sets count to their number and queues
 * one Volley POST per user. Each reply or error decrements count, and a callback fires when count
 * reaches zero. A user is deleted locally only when the server answers with status "true".
 */
package com.tormefen.obd.interfaces;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tormefen.obd.models.User;
import com.tormefen.obd.utils.ApiResult;
import com.tormefen.obd.utils.VolleyRequestQueue;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SyncData implements SyncDataInterface, ApiResult {

    /**
     * Number of replies still awaited. All callbacks of a run share it, and each syncDataToServer
     * call resets it.
     */
    private int count;

    @Override
    public void syncDataToServer(Context context) {
        List<User> userList = User.listAll(User.class);
        count = userList.size();
        Log.d("SyncData::", "syncDataToServer: userListSize: " + userList.size());
        // With no users nothing is sent, so success is reported directly and the loop below does
        // nothing.
        if (userList.isEmpty()) {
            onSuccess();
        }
        for (int i = 0; i < userList.size(); i++) {
            callSyncApi(userList.get(i), context);
        }
    }

    private void callSyncApi(final User user, Context context) {
        SimpleDateFormat testDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        StringBuilder stringBuilder = new StringBuilder();
        // The body is built as JSON text by hand. The name goes through JSONObject.quote, so
        // quotes inside it are escaped. Dealer id, duration and feedback are inserted as raw
        // values, and the other fields go inside plain quotes. Both test_drive_start and
        // test_drive_date_time take the start time. Example: dealer id 7 and name Ann give
        // {"dealer_obj_id":7,"customer_name": "Ann",... .
        stringBuilder.append("{");
        stringBuilder.append("\"dealer_obj_id\":" + user.getDealerId() + "");
        stringBuilder.append(",\"customer_name\"" + ": " + JSONObject.quote(String.valueOf(user.getName())));
        stringBuilder.append(",\"test_drive_start\"" + ": \"" + user.getTestDriveStartTimeString() + "\"");
        stringBuilder.append(",\"test_drive_date_time\"" + ": \"" + user.getTestDriveStartTimeString() + "\"");
        stringBuilder.append(",\"test_drive_end\"" + ": \"" + user.getTestDriveEndTime() + "\"");
        stringBuilder.append(",\"spear_id\"" + ": \"" + user.getSpearId() + "\"");
        stringBuilder.append(",\"device\"" + ": \"" + "android" + "\"");
        stringBuilder.append(",\"test_drive_duration\":" + user.getTestDriveDuration() + "");
        stringBuilder.append(",\"feed_back\":" + user.getFeedback() + "");
        stringBuilder.append("}");

        JSONObject jsonObject = new JSONObject();
        try {
            // The built text is sent as a single string value under log_data, so it reaches the
            // server as an escaped string, not a nested object.
            jsonObject.put("log_data", stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("SyncData::", "callSyncApi: URL: " + "http://testdrive.example/test_drive_log/");
        Log.d("SyncData::", "callSyncApi: Params: " + jsonObject.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "http://testdrive.example/test_drive_log/",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("SyncData::", "callSyncApi: response: " + response.toString());
                        try {
                            // getString throws JSONException when status is missing, and that
                            // exception takes the failure branch below.
                            String status = response.getString("status");
                            // Deleting this object
                            if (status.equalsIgnoreCase("true")) {
                                User.delete(user);
                            }

                            // When no users remain locally, success is reported at once and count
                            // is not decremented.
                            if (User.listAll(User.class).isEmpty()) {
                                onSuccess();
                                return;
                            }

                            // Example: with 3 users queued, count starts at 3, and the third reply
                            // brings it to 0 and calls onSuccess, even if earlier replies had a
                            // status other than true.
                            count--;
                            if (count == 0) {
                                onSuccess();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            count--;
                            if (count == 0) {
                                onFailure(e.toString());
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("SyncData::", "callSyncApi: error:: " + error.toString());
                        // Errors decrement the same counter, so whichever reply arrives last
                        // decides whether onSuccess or onFailure is called.
                        count--;
                        if (count == 0) {
                            onFailure(error.toString());
                        }

                    }
                });
        // Add the request to the RequestQueue.
        VolleyRequestQueue.getInstance(context).getRequestQueue().add(jsonObjectRequest);
    }
}
