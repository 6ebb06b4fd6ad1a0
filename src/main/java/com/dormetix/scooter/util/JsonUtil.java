/*
 * Reads the type and content fields of a push message's JSON; each call parses the text again.
 */
package com.dormetix.scooter.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 解析个推透传消息 {"type":1,"content":"..."}，type 1 为 HTML 文本，2 为网址
 */
public class JsonUtil {

    /**
     * 消息类型，无法解析时为 0
     */
    public static int parseTypeResult(String json) {
        try {
            // A missing type gives 0, and malformed JSON also gives 0.
            return new JSONObject(json).optInt("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 消息内容，无法解析时为空串
     */
    public static String parseContentResult(String json) {
        try {
            // A missing content field gives "".
            return new JSONObject(json).optString("content", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
