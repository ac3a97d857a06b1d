/*
 * Holds the "status" field that Gson reads from the saveDevice call's JSON reply.
 */
package com.tormefen.obd.renameOBD

import com.google.gson.annotations.SerializedName

class OBDSuccessResponse(@SerializedName("status") var status: String)
