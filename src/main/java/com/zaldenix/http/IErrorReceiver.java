/*
 * Callback receiving an error response with its originating request and request code.
 */
package com.zaldenix.http;

public interface IErrorReceiver {

    void onError(ErrorResponse errorResponse, BaseHttpRequest request, int requestCode);

}
