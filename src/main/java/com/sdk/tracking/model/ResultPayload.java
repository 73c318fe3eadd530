/*
 * Pairs a state object with a data object and renders them as one JSON text.
 */
package com.sdk.tracking.model;

import org.json.JSONObject;

/**
 * 结果数据载体
 * 封装了状态和数据信息
 */
public class ResultPayload {
    public JSONObject data;  // 数据部分
    public JSONObject state; // 状态部分

    @Override
    public String toString() {
        // If either part is null both are printed as null, so a payload with state but no data
        // shows no state.
        if (state == null || data == null) {
            return "{\"state\":null,\"data\":null}";
        }
        return "{\"state\":" + state.toString() + ",\"data\":" + data.toString() + "}";
    }
}
