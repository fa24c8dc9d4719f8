/*
 * Callback receiving an HTTP response with its originating request and request code.
 */
package com.zaldenix.http;

import com.zaldenix.core.protocol.BaseHttpResponse;

public interface IResponseReceiver {

    void onResponse(BaseHttpResponse response, BaseHttpRequest request, int requestCode);

}
