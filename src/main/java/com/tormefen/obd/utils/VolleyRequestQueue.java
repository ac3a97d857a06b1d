/*
 * Keeps one app-wide Volley RequestQueue behind a lazily created singleton. The first getInstance
 * call fixes the stored context, and later contexts are ignored.
 */
package com.tormefen.obd.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyRequestQueue {

    private static Context hContext;
    private static VolleyRequestQueue hInstance;
    private RequestQueue hRequestQueue;

    private VolleyRequestQueue(Context context) {
        // Must be set before getRequestQueue runs, because that method reads it to build the
        // queue.
        hContext = context;
        hRequestQueue = getRequestQueue();
    }

    public static synchronized VolleyRequestQueue getInstance(Context context) {
        if (hInstance == null) {
            hInstance = new VolleyRequestQueue(context);
        }
        return hInstance;
    }


    public RequestQueue getRequestQueue() {
        if (hRequestQueue == null) {
            hRequestQueue = Volley.newRequestQueue(hContext.getApplicationContext());
        }
        return hRequestQueue;
    }

    /**
     * Passing null makes the next getRequestQueue call build a fresh queue.
     */
    public void setRequestQueue(RequestQueue requestQueue) {
        this.hRequestQueue = requestQueue;
    }
}
