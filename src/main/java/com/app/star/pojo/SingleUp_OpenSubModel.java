/*
 * Read-only record parsed from JSON by Gson, with an id, a uuid, teacher id and name strings,
 * start and end times kept as strings, and a nested KnowledgePoint object.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SingleUp_OpenSubModel implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("uuid")
    private String uuid;

    /**
     * The ids and names arrive as one string each, taken as-is from the JSON; no splitting into
     * separate teachers happens here.
     */
    @Expose
    @SerializedName("teacher_ids")
    private String teacher_ids;

    @Expose
    @SerializedName("teacher_names")
    private String teacher_names;

    @Expose
    @SerializedName("start_time")
    private String start_time;

    @Expose
    @SerializedName("end_time")
    private String end_time;

    /**
     * Gson builds this nested object from the JSON object under knowledgePoint; it stays null when
     * that key is absent or null.
     */
    @Expose
    @SerializedName("knowledgePoint")
    private KnowledgePoint knowledgePoint;

    public int getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTeacher_ids() {
        return teacher_ids;
    }

    public String getTeacher_names() {
        return teacher_names;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public KnowledgePoint getKnowledgePoint() {
        return knowledgePoint;
    }
}
