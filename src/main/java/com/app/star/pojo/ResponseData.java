/*
 * Thin Gson wrapper whose only content is a BasicData object read from the data key, or null when
 * that key is absent.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ResponseData implements Serializable {

    @Expose
    @SerializedName("data")
    private BasicData data;

    public BasicData getData() {
        return data;
    }
}
