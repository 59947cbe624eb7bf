/*
 * Gson model of an int id, a knowledgeName string and an int subjectid. id and knowledgeName have
 * getter and setter pairs and can be edited after parsing.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class KnowledgePoint implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("knowledgeName")
    private String knowledgeName;

    @Expose
    @SerializedName("subjectid")
    private int subjectid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    /**
     * subjectid has no getter in this class, so a value set here can be observed only in
     * serialized output.
     */
    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }
}
