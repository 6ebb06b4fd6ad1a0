/*
 * A builder that accepts request parameters as a whole map or as single key-value pairs.
 */
package com.dormetix.scooter.okhttp.builder;

import java.util.Map;

public interface HasParamsable {
    OkHttpRequestBuilder params(Map<String, String> params);

    OkHttpRequestBuilder addParams(String key, String val);
}
