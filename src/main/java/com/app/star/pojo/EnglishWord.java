/*
 * Read-only Gson model of a word entry with its text, meaning and an audio string, each mapped
 * from the JSON key of the same name; absent keys read as null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class EnglishWord implements Serializable {

    @Expose
    @SerializedName("word")
    private String word;

    @Expose
    @SerializedName("meaning")
    private String meaning;

    @Expose
    @SerializedName("audio")
    private String audio;

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getAudio() {
        return audio;
    }
}
