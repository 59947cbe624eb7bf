/*
 * Holds four string fields read from JSON through Gson's @SerializedName keys; it offers getters
 * only, so once parsed its values cannot be changed through its public methods.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ShareSite implements Serializable {

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("nickname")
    private String nickname;

    @Expose
    @SerializedName("shareSite")
    private String shareSite;

    @Expose
    @SerializedName("siteDesc")
    private String siteDesc;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShareSite() {
        return shareSite;
    }

    public String getSiteDesc() {
        return siteDesc;
    }
}
