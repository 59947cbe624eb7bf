/*
 * Read-only Gson model bundling two lists of strings with a list of OrganizationInfo objects. A
 * list whose key is missing comes back null rather than empty, so callers must check before
 * iterating.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class RecommendOrgs implements Serializable {

    @Expose
    @SerializedName("errorKnowledges")
    private List<String> errorKnowledges;

    @Expose
    @SerializedName("favouriteFuns")
    private List<String> favouriteFuns;

    @Expose
    @SerializedName("orgs")
    private List<OrganizationInfo> orgs;

    public List<String> getErrorKnowledges() {
        return errorKnowledges;
    }

    public List<String> getFavouriteFuns() {
        return favouriteFuns;
    }

    public List<OrganizationInfo> getOrgs() {
        return orgs;
    }
}
