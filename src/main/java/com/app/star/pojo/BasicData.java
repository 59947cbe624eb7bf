/*
 * Pairs an integer code with a message string, read by Gson from the 'code' and 'msg' keys;
 * ChineseWord nests one under 'basicDatas'.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BasicData implements Serializable {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
