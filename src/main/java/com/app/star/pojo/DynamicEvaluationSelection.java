/*
 * Records selection values as integers: a uid with its selection and a par_uid with its
 * par_selection, plus the record id. All are ints read by Gson and exposed through getters only,
 * so a missing value shows as 0 and can't be told apart from an explicit 0.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class DynamicEvaluationSelection implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("uid")
    private int uid;

    @Expose
    @SerializedName("selection")
    private int selection;

    @Expose
    @SerializedName("par_uid")
    private int par_uid;

    @Expose
    @SerializedName("par_selection")
    private int par_selection;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getSelection() {
        return selection;
    }

    public int getPar_uid() {
        return par_uid;
    }

    public int getPar_selection() {
        return par_selection;
    }
}
