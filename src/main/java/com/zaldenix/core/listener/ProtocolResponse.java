package com.zaldenix.core.listener;

import com.zaldenix.core.protocol.BaseHttpResponse;

/**
 * Result callbacks of ExeProtocol.exe. Exactly one of them is called for each request.
 */
public interface ProtocolResponse {

    /** The reply arrived and was read; bhr is the request's response object, already filled. */
    void finish(BaseHttpResponse bhr);

    /** The request failed: no connection, an HTTP error status, or a reply that could not be read. */
    void error();
}
