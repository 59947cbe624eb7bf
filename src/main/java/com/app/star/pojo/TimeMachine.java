/*
 * Wraps a single string read from the JSON key context, exposed through one getter.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TimeMachine implements Serializable {

    @Expose
    @SerializedName("context")
    private String context;

    public String getContext() {
        return context;
    }
}
