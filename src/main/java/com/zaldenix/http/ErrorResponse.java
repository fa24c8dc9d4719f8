package com.zaldenix.http;

/**
 * What an IErrorReceiver gets when a BaseHttpRequest fails.
 */
public class ErrorResponse implements BaseResponse {
}
