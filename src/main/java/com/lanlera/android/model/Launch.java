/*
 * Adds the action value "launch_app" to the inherited BaseInfo device fields and sign.
 */
package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Launch extends BaseInfo {

    /** 启动应用请求类型 */
    @SerializedName("action")
    private String action = "launch_app";

}
