package com.zaldenix.http;

/**
 * A request whose answer or error comes back to an IResponseReceiver or IErrorReceiver.
 */
public abstract class BaseHttpRequest {
}
