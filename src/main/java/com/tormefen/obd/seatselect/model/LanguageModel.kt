/*
 * A language and its order number; Gson maps these fields by their own names.
 */
package com.tormefen.obd.seatselect.model

import java.io.Serializable

data class LanguageModel(var order: Int, var language: String): Serializable
