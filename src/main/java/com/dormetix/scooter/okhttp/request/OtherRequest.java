/*
 * Builds requests whose HTTP method is given as a string. The body is the explicit RequestBody if
 * one was passed, otherwise the content text sent as UTF-8 plain text. HEAD ignores both and goes
 * out without a body.
 */
package com.dormetix.scooter.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 其它方法的请求（HEAD、PUT、DELETE、PATCH）：请求体取 requestBody，否则取 content 文本
 */
public class OtherRequest extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private RequestBody requestBody;
    private String method;
    private String content;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
        this.requestBody = requestBody;
        this.method = method;
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // The text body is created on first use and kept in the field, so later calls return the
        // same body.
        if (requestBody == null && content != null) {
            requestBody = RequestBody.create(MEDIA_TYPE_PLAIN, content);
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        if ("HEAD".equals(method)) {
            builder.head();
        } else {
            // OkHttp checks the method against the body here; for example, PUT or PATCH with a
            // null body throws IllegalArgumentException.
            builder.method(method, requestBody);
        }
        return builder.build();
    }
}
