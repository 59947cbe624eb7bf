/*
 * Gathers the lists of one response: ads, goodClasses and publicClasses all hold Advertisement
 * items, while nearByOrgs holds OrganizationInfo items. Because three lists share one element
 * type, code that reads an Advertisement can read any of them; missing keys leave a list null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class ExcellentStudyMain implements Serializable {

    @Expose
    @SerializedName("ads")
    private List<Advertisement> ads;

    @Expose
    @SerializedName("goodClasses")
    private List<Advertisement> goodClasses;

    @Expose
    @SerializedName("nearByOrgs")
    private List<OrganizationInfo> nearByOrgs;

    @Expose
    @SerializedName("publicClasses")
    private List<Advertisement> publicClasses;

    public List<Advertisement> getAds() {
        return ads;
    }

    public List<Advertisement> getGoodClasses() {
        return goodClasses;
    }

    public List<OrganizationInfo> getNearByOrgs() {
        return nearByOrgs;
    }

    public List<Advertisement> getPublicClasses() {
        return publicClasses;
    }
}
