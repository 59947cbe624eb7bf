/*
 * Gson model of one enrollment: an id, the User nested under 'owner', a verifyKey string and the
 * enrollTime, which is kept as the raw string from the JSON without any date parsing.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class EnrollInfo implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("owner")
    private User owner;

    @Expose
    @SerializedName("verifyKey")
    private String verifyKey;

    @Expose
    @SerializedName("enrollTime")
    private String enrollTime;

    public int getId() {
        return id;
    }

    public User getOwner() {
        return owner;
    }

    public String getVerifyKey() {
        return verifyKey;
    }

    public String getEnrollTime() {
        return enrollTime;
    }
}
