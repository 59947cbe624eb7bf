/*
 * Read-only Gson model holding one string from the appUrlAbouste key, returned unmodified.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SMSInvitationModel implements Serializable {

    @Expose
    @SerializedName("appUrlAbouste")
    private String appUrlAbouste;

    public String getAppUrlAbouste() {
        return appUrlAbouste;
    }
}
