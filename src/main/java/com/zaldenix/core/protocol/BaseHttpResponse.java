package com.zaldenix.core.protocol;

/**
 * The answer side of a protocol request: it is made empty by the request's createResponse and then
 * filled from the body text of the server's reply.
 */
public abstract class BaseHttpResponse {

    /**
     * Reads the body text of a reply into this response.
     *
     * @return false when the text cannot be read or the server reports a failure
     */
    public abstract boolean parse(String body);
}
