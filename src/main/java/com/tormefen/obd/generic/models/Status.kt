/*
 * Defines three fixed states, success, error and loading, as one enum.
 */
package com.tormefen.obd.generic.models

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
