/*
 * Read-only Gson model of one entry: an int id and type, a nested Subject, int studyProgram and
 * score values, two comment strings and an int parUid. Missing keys leave numbers at 0 and the
 * Subject and strings at null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SelfCommendResults implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("type")
    private int type;

    /**
     * Built from a nested JSON object; null when the key is absent or holds JSON null.
     */
    @Expose
    @SerializedName("subject")
    private Subject subject;

    @Expose
    @SerializedName("studyProgram")
    private int studyProgram;

    /**
     * An int, so a decimal JSON score such as 92.5 makes Gson throw instead of rounding.
     */
    @Expose
    @SerializedName("score")
    private int score;

    @Expose
    @SerializedName("selfCommend")
    private String selfCommend;

    @Expose
    @SerializedName("parCommend")
    private String parCommend;

    @Expose
    @SerializedName("parUid")
    private int parUid;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Subject getSubject() {
        return subject;
    }

    public int getStudyProgram() {
        return studyProgram;
    }

    public int getScore() {
        return score;
    }

    public String getSelfCommend() {
        return selfCommend;
    }

    public String getParCommend() {
        return parCommend;
    }

    public int getParUid() {
        return parUid;
    }
}
