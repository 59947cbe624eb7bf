/*
 * Gson model of an AflatunInfo record: a numeric id, a name, introduction text and an address,
 * plus province, city and area objects that Gson builds from nested JSON objects into
 * ShengFenModel, CitisModel and QuXianModel. Only getters are provided, so the values are whatever
 * the parsed JSON held, and missing keys leave the id at 0 and the others null. AflatunLesson
 * nests one of these, and ExperiencePavilion extends it.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class AflatunInfo implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("aflatunName")
    private String aflatunName;

    @Expose
    @SerializedName("introduce")
    private String introduce;

    @Expose
    @SerializedName("address")
    private String address;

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

    public String getAflatunName() {
        return aflatunName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAddress() {
        return address;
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
