/*
 * Request outcomes arrive here, tagged with the caller's tag; onError also carries a numeric code.
 */
package com.briteza.request;

/**
 * 请求响应回调
 */
public interface ResponseCallback {

	public <T>void onSuccess(String tag, T t);
	
	public <T>void onError(String tag, int errorCode , String errorMessage, T t);
}
