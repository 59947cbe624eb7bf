/*
 * Read-only JSON-mapped entry with an int id and two strings, addrName and addrUrl, filled by
 * Gson.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UrlSetting implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("addrName")
    private String addrName;

    /**
     * Stored exactly as the JSON gives it; nothing here checks or normalises the link.
     */
    @Expose
    @SerializedName("addrUrl")
    private String addrUrl;

    public int getId() {
        return id;
    }

    public String getAddrName() {
        return addrName;
    }

    public String getAddrUrl() {
        return addrUrl;
    }
}
