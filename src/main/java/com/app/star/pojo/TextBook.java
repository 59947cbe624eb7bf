/*
 * Read-only JSON-mapped pair of an int tid and a textbookname string, filled by Gson.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class TextBook implements Serializable {

    @Expose
    @SerializedName("tid")
    private int tid;

    @Expose
    @SerializedName("textbookname")
    private String textbookname;

    public int getTid() {
        return tid;
    }

    public String getTextbookname() {
        return textbookname;
    }
}
