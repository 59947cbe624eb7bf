/*
 * Pairs a nested OrganizationInfo with an int selected value, both read-only. A JSON boolean under
 * selected would fail to parse, since Gson does not map true or false onto an int.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OrganizationJoin implements Serializable {

    @Expose
    @SerializedName("organizationInfo")
    private OrganizationInfo organizationInfo;

    @Expose
    @SerializedName("selected")
    private int selected;

    public OrganizationInfo getOrganizationInfo() {
        return organizationInfo;
    }

    public int getSelected() {
        return selected;
    }
}
