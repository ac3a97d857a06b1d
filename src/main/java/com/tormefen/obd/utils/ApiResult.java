/*
 * Callback pair reporting an API call's success, or its failure with a message.
 */
package com.tormefen.obd.utils;

public interface ApiResult {

    void onSuccess();

    void onFailure(String errorMessage);

}
