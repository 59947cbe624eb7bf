/*
 * Read-only Gson model of a character entry: its name, a description, image and audio strings, and
 * a BasicData parsed from the nested 'basicDatas' JSON object. The field holds a single object, so
 * Gson fails to parse a JSON array under that key.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ChineseWord implements Serializable {

    @Expose
    @SerializedName("fontname")
    private String fontname;

    @Expose
    @SerializedName("fontdesc")
    private String fontdesc;

    @Expose
    @SerializedName("img")
    private String img;

    @Expose
    @SerializedName("audio")
    private String audio;

    @Expose
    @SerializedName("basicDatas")
    private BasicData basicDatas;

    public String getFontname() {
        return fontname;
    }

    public String getFontdesc() {
        return fontdesc;
    }

    public String getImg() {
        return img;
    }

    public String getAudio() {
        return audio;
    }

    public BasicData getBasicDatas() {
        return basicDatas;
    }
}
