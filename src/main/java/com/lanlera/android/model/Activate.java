/*
 * Adds the action value "activate" to the inherited BaseInfo device fields and sign.
 */
package com.lanlera.android.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Activate extends BaseInfo {

    /** 激活请求类型*/
    @SerializedName("action")
    private String action = "activate";

}
