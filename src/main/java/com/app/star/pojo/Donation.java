/*
 * Holds a single float amount parsed from the 'amount' key; as a float it keeps only about seven
 * significant digits.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Donation implements Serializable {

    @Expose
    @SerializedName("amount")
    private float amount;

    public float getAmount() {
        return amount;
    }
}
