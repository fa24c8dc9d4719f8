/*
 * Empty marker interface that lets response types share one common type.
 */
package com.zaldenix.http;

public interface BaseResponse {

}
