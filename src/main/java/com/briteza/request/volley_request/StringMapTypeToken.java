/*
 * Captures Map<String, String> as a full generic type for Gson, which erasure alone would lose.
 */
package com.briteza.request.volley_request;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
