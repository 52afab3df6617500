/*
 * Describes one server response: setJsonString supplies the raw text, and the other methods expose
 * its format check, status, code, paging flag and payload.
 */
package com.briraria.android.framework.httprequest;

import org.json.JSONObject;

/**
 * 服务器响应数据的解析器
 *
 * @param <T> 业务数据类型
 */
public interface IResponseDataParser<T> {

    void setJsonString(String jsonStr);

    String getJsonString();

    /** 是否为符合本解析器规则的数据 */
    boolean isMyRules();

    boolean isSuccessful();

    String getMessage();

    int getCode();

    /** 分页时是否还有下一页 */
    boolean hasMore();

    Object getData();

    JSONObject getDataJsonObj();
}
