/*
 * Describes one lesson as Gson reads it from JSON: id, name, price, description, current count,
 * start time, knowledge name, address, two int codes, a template id, a teacher id and a string map
 * of extras. Only id and address have setters.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

public class TrainLesson implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * price is kept as the JSON text, not a number, so no rounding or parsing happens here;
     * callers convert it themselves if they need arithmetic.
     */
    @Expose
    @SerializedName("price")
    private String price;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("currentCount")
    private int currentCount;

    @Expose
    @SerializedName("startTime")
    private String startTime;

    @Expose
    @SerializedName("knowledgeName")
    private String knowledgeName;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("parameter")
    private int parameter;

    @Expose
    @SerializedName("belong")
    private int belong;

    @Expose
    @SerializedName("templateId")
    private String templateId;

    @Expose
    @SerializedName("teacherId")
    private int teacherId;

    /**
     * Gson fills this from a JSON object whose values are read as strings; a nested object or
     * array as a value makes the parse fail.
     */
    @Expose
    @SerializedName("extras")
    private Map<String,String> extras;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getParameter() {
        return parameter;
    }

    public int getBelong() {
        return belong;
    }

    public String getTemplateId() {
        return templateId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    /**
     * Returns the map instance held in this object, so changes made through it alter this lesson's
     * extras.
     */
    public Map<String,String> getExtras() {
        return extras;
    }
}
