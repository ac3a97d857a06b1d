/*
 * Declares the single operation for sending locally stored data to a server, given an Android
 * Context.
 */
package com.tormefen.obd.interfaces;

import android.content.Context;

public interface SyncDataInterface {
    public void syncDataToServer(Context context);
}
