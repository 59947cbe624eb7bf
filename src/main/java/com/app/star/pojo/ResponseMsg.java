/*
 * Generic Gson envelope holding an int code, a msg string and a payload of type T stored under the
 * key t, all read-only.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ResponseMsg<T> implements Serializable {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("t")
    private T t;

    /**
     * Being static, this constant is neither read nor written by Gson; it is the value named for
     * success to compare against code.
     */
    public static final int SUCCESS_CODE = 1000;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getT() {
        return t;
    }
}
