package com.tormefen.obd.generic.models

/**
 * Outcome of a repository call: its status, the data on success and the message on error.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(message: String): Resource<T> = Resource(Status.ERROR, null, message)
    }
}
