/*
 * Entry point for JSON calls and file uploads. It builds Volley requests with a 30-second timeout
 * and no retries, queues them under an optional tag, and turns replies into ResponseCallback
 * calls. The server's JSON carries an integer code and an info payload. Code 0 maps info onto the
 * caller's class, code 1 also clears the logged-in state, and a few response classes get their own
 * handling. Negative codes are local: -100 and -200 mean mapping failed, and -300 means an
 * unreadable reply.
 */
package com.briteza.request.volley_request;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.ClearCacheRequest;
import com.briteza.MyApp;
import com.briteza.api.model.order_manager.OrderDetail_Dao;
import com.briteza.api.model.order_manager.Sub_Order_Status_Shipped;
import com.briteza.api.model.vote_manager.Vote_ResultDao;
import com.briteza.loading.FacebookSessions;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.util.JsonUtil;
import com.briteza.util.LogUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

	public static <T> void getJson(String tag, String url, Class<T> responseClass, ResponseCallback responseCallback) {
		getJsonWithParams(tag, url, responseClass, responseCallback,null);
	}
	
	public static <T> void getJsonWithParams(String tag, String url, Class<T> responseClass, ResponseCallback responseCallback, Map<String, String> params) {
		// Both the GET and POST helpers pass false, so JSON replies are never stored in Volley's
		// cache.
		executeRequest(tag, url, responseClass, responseCallback, params, Request.Method.GET,false);
	}
    
    public static <T> void postJson(String tag, String url, Class<T> responseClass, ResponseCallback responseCallback) {
    	postJsonWithParams(tag, url, responseClass, responseCallback, null);
    }
    
    public static <T> void postJsonWithParams(String tag, String url, Class<T> responseClass, ResponseCallback responseCallback, Map<String, String> params) {
    	executeRequest(tag, url, responseClass, responseCallback, params, Request.Method.POST,false);
    }

    private static <T> void executeRequest(String tag, String url, Class<T> responseClass,
                                           ResponseCallback responseCallback,
                                           Map<String, String> params,  int requestMethod ,boolean isReadCache) {
    	if (!TextUtils.isEmpty(url)) {
			// Spaces and newlines are replaced with percent escapes before Volley parses the URL.
			url = url.replaceAll(" ", "%20");
			url = url.replaceAll("\n", "%0d");
		}
    	
    	AuthJsonRequest jsonObjectRequest = new AuthJsonRequest(requestMethod, url,
                new JsonSuccessListener(responseClass, responseCallback, tag),
				new JsonErrorListener(responseCallback, tag, responseClass),params);
		// 30000 ms timeout and 0 retries; the backoff multiplier of 1 has no effect when there are
		// no retries.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
				1.0F));
		jsonObjectRequest.setShouldCache(isReadCache);
		// A null tag uses the untagged overload.
		if (tag != null) {
			VolleyManager.addToRequestQueue(jsonObjectRequest, tag);
		} else {
			VolleyManager.addToRequestQueue(jsonObjectRequest);
		}
	}

    /**
     * Dispatches on the code field. Code 0 maps info to responseClass and calls onSuccess. Any
     * other code calls onError with a message from VolleyErrors, apart from the class-specific
     * cases below. A missing code field throws JSONException, which is printed, and then no
     * callback fires.
     */
    static<T> void handleJsonResponse(JSONObject jsonObject, Class<T> responseClass, ResponseCallback responseCallback, String tag){
        if (jsonObject != null) {
            try {
                LogUtil.logDebug(jsonObject.toString());
                LogUtil.logDebug(jsonObject.toString(4));
                if (jsonObject.getInt("code") == 0) {
                	if (null != responseClass) {
                		T t = null;
	                		try {
	                		 // Matched by class name. sub_order_status is parsed on its own, and
	                		 // its shipped key is removed so the OrderDetail_Dao parse does not
	                		 // see it. The separately parsed value is then copied into shipped.
	                		 // This changes jsonObject itself.
	                		 if (null != responseClass && responseClass.getName().contains("OrderDetail_Dao") ) {
								 Sub_Order_Status_Shipped sub_Order_Status_Shipped = JsonUtil.fromJson(jsonObject.getJSONObject("info").getJSONObject("sub_order_status").toString(), Sub_Order_Status_Shipped.class) ;
								 jsonObject.getJSONObject("info").getJSONObject("sub_order_status").remove("shipped");
								 OrderDetail_Dao orderDetail_Dao = JsonUtil.fromJson(jsonObject.get("info").toString(), OrderDetail_Dao.class);
								 orderDetail_Dao.shipped = sub_Order_Status_Shipped.shipped;
								 if (null != responseCallback) {
									 responseCallback.onSuccess(tag, orderDetail_Dao);
								 }
								 return;
							 } else {
								 // Any mapping failure, including a missing info key, reports
								 // -100. That code has no resource entry, so the caller gets the
								 // generic message.
								 t = JsonUtil.fromJson(jsonObject.get("info").toString(), responseClass);
							 }
						 } catch (Exception e) {
							 if (null != responseCallback) {
								 int ec = -100;
								 responseCallback.onError(tag, ec, VolleyErrors.getServerErrorMessage(ec, MyApp.getContext()), t);
							 }
							 return;
						 }
	                		if (null != responseCallback) {
	                			responseCallback.onSuccess(tag, t);
	                		}
                	}else{
                		if (null != responseCallback) {
                			// With no responseClass, code 0 succeeds with a null result.
                			responseCallback.onSuccess(tag, null);
                		}
                	}
                	return;
                } else if (jsonObject.getInt("code") == 1) {
                	//1 is session invalid
					FacebookSessions.closeSession();
					// Code 1 clears the session, so the next CommonHeaders call leaves out the
					// token. There is no return here, so the checks below still run and the
					// callback receives onError with code 1.
					CommonHeaders.token = null;
					MyApp.getInstance().setUser(null);
            		MyApp.getInstance().setCartNum("0");
            		MyApp.getInstance().setWishlistCount("0");
            		MyApp.getInstance().notifyLogout();
                }
                // A CheckCartsaleOut_Dao reply with code 501 still carries usable info, so it goes
                // to onSuccess.
                if (null != responseClass && responseClass.getName().contains("CheckCartsaleOut_Dao") &&  jsonObject.getInt("code") == 501) {
                	T t = null;
                	try {
						t = JsonUtil.fromJson(jsonObject.get("info").toString(), responseClass);
					} catch (Exception e) {
						if (null != responseCallback) {
						int ec = -200;
						responseCallback.onError(tag, ec, VolleyErrors.getServerErrorMessage(ec, MyApp.getContext()), t);
						}
						return;
					}
                	if (null != responseCallback) {
                		responseCallback.onSuccess(tag, t);
                	}
                } else if (null != responseClass && responseClass.getName().contains("Vote_ResultDao")) {
                	// For Vote_ResultDao, code 811 is delivered as a success, with code set to the
                	// string 811 on the result.
                	if (jsonObject.getInt("code") == 811) {
                		Vote_ResultDao t = null; 
                		try {
                			t = (Vote_ResultDao) JsonUtil.fromJson(jsonObject.get("info").toString(), responseClass);
                			t.code="811";
                		} catch (Exception e) {
                			if (null != responseCallback) {
                				int ec = -200;
                				responseCallback.onError(tag, ec, VolleyErrors.getServerErrorMessage(ec, MyApp.getContext()), t);
                			}
                			return;
                		}
                		if (null != responseCallback) {
                			responseCallback.onSuccess(tag, t);
                		}
                	}else{
                		if (null != responseCallback) {
                        	try {
                				responseCallback.onError(tag, jsonObject.getInt("code"), VolleyErrors.getServerErrorMessage(jsonObject.getInt("code"), MyApp.getContext()), JsonUtil.fromJson(jsonObject.get("info").toString(), responseClass));
                			} catch (Exception e) {
                				e.printStackTrace();
                			}
                        }
                	}
                	
                } else {
                        if (null != responseCallback) {
                        	try {
                				// Generic failure path: the code and its resource message, with
                				// info mapped to responseClass as the payload.
                				responseCallback.onError(tag, jsonObject.getInt("code"), VolleyErrors.getServerErrorMessage(jsonObject.getInt("code"), MyApp.getContext()), JsonUtil.fromJson(jsonObject.get("info").toString(), responseClass));
                			} catch (Exception e) {
                				e.printStackTrace();
                			}
                        }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            if (null != responseCallback) {
            	try {
            		int ec = -300;
                    responseCallback.onError(tag,ec, VolleyErrors.getServerErrorMessage(ec, MyApp.getContext()), JsonUtil.fromJson(jsonObject.get("info").toString(), responseClass));
            	} catch (JSONException e) {
            		e.printStackTrace();
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
        }
    }

	/**
	 * Volley's ClearCacheRequest clears the queue's cache when it is processed, then runs the
	 * runnable.
	 */
	public static void clearCache(Runnable runnable, String tag) {
		ClearCacheRequest r = new ClearCacheRequest(VolleyManager.getRequestQueue()
				.getCache(), runnable);
		if (tag != null) {
			VolleyManager.addToRequestQueue(r, tag);
		} else {
			VolleyManager.addToRequestQueue(r);
		}
	}

    public static <T> void uploadFile(String url, Map<String, File> files, ResponseCallback responseCallback,Class<T> responseClass, String tag) {
    	uploadFileWithParams(url, files,null, responseCallback, responseClass, tag);
    }

	public static <T> void uploadFileWithParams(String url,
												Map<String, File> files, Map<String, String> params,
			ResponseCallback responseCallback, Class<T> responseClass,
			String tag) {
		// Uploads always use POST and go through addToImgRequestQueue rather than
		// addToRequestQueue.
		MultipartRequest mRequest = new MultipartUploadRequest(Request.Method.POST,
				url, new SuccessListener(responseCallback,responseClass, tag),
				new ErrorListener(responseCallback, tag, responseClass),files,params);
		mRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
				1.0F));
		LogUtil.logInfo(" volley put : uploadFile "+ url);
		if (tag != null) {
			VolleyManager.addToImgRequestQueue(mRequest, tag);
		} else {
			VolleyManager.addToImgRequestQueue(mRequest);
		}
	}

	/**
	 * Applies the same code-0 test as handleJsonResponse to a String body, without the session or
	 * class-specific branches. Its onError calls pass responseClass itself as the payload.
	 */
	static <T> void handleStringResponse(String response,
                                                 ResponseCallback responseCallback, Class<T> responseClass, String tag) {
		JSONObject jsonObject = null;
		try {
			// A body that is not JSON reports -300.
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			if (null != responseCallback) {
				int ec = -300;
				responseCallback.onError(tag,ec, VolleyErrors.getServerErrorMessage(ec, MyApp.getContext()), responseClass);
			}
			return;
		}
		if (jsonObject != null) {
			try {
				if (jsonObject.getInt("code") == 0) {
					if (null != responseClass ) {
						T t = null;
						try {
							t = JsonUtil.fromJson(jsonObject.get("info")
									.toString(), responseClass);
						} catch (Exception e) {
							if (null != responseCallback) {
								int ec = -100;
								responseCallback.onError(tag,ec, VolleyErrors.getServerErrorMessage(ec, MyApp.getContext()), responseClass);
							}
							return;
						}
						if (null != responseCallback) {
							responseCallback.onSuccess(tag, t);
						}
					}
				} else {
					if (null != responseCallback) {
						responseCallback.onError(tag, jsonObject.getInt("code"),
								VolleyErrors.getServerErrorMessage(
										jsonObject.getInt("code"), MyApp.getContext()),
								responseClass);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			if (null != responseCallback) {
				int ec = -300;
				responseCallback.onError(tag,ec, VolleyErrors.getServerErrorMessage(ec, MyApp.getContext()), responseClass);
			}
		}
	}
	
}
