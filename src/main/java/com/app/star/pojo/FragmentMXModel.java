/*
 * Gson-mapped record carrying two strings, create_time and titele, exposed through getters only;
 * the JSON keys match the field names exactly, spelling included.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class FragmentMXModel implements Serializable {

    @Expose
    @SerializedName("create_time")
    private String create_time;

    @Expose
    @SerializedName("titele")
    private String titele;

    public String getCreate_time() {
        return create_time;
    }

    public String getTitele() {
        return titele;
    }
}
