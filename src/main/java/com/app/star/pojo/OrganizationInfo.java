/*
 * Gson model of an organization: an id, a name, a picture string, a double kms, counters, address
 * and phone strings, and three nested location objects of types ShengFenModel, CitisModel and
 * QuXianModel. Only id has a setter, so everything else stays as Gson filled it.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OrganizationInfo implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("websiteName")
    private String websiteName;

    @Expose
    @SerializedName("picture")
    private String picture;

    /**
     * Parsed as a double, so an integer JSON number such as 3 is accepted and reads back as 3.0.
     */
    @Expose
    @SerializedName("kms")
    private double kms;

    @Expose
    @SerializedName("commentNum")
    private int commentNum;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * An int, not a boolean: any number in the JSON is kept, a missing key gives 0, and a JSON
     * true or false fails to parse.
     */
    @Expose
    @SerializedName("joined")
    private int joined;

    /**
     * Each location object is built from a nested JSON object and is null when its key is missing.
     */
    @Expose
    @SerializedName("province")
    private ShengFenModel province;

    @Expose
    @SerializedName("city")
    private CitisModel city;

    @Expose
    @SerializedName("area")
    private QuXianModel area;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public String getPicture() {
        return picture;
    }

    public double getKms() {
        return kms;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public int getJoined() {
        return joined;
    }

    public ShengFenModel getProvince() {
        return province;
    }

    public CitisModel getCity() {
        return city;
    }

    public QuXianModel getArea() {
        return area;
    }
}
