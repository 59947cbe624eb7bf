/*
 * Three integer totals, money, hearts and flowers, parsed by Gson from keys of the same names;
 * with no setters the values stay as parsed, defaulting to 0.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ExchangeInfo implements Serializable {

    @Expose
    @SerializedName("money")
    private int money;

    @Expose
    @SerializedName("hearts")
    private int hearts;

    @Expose
    @SerializedName("flowers")
    private int flowers;

    public int getMoney() {
        return money;
    }

    public int getHearts() {
        return hearts;
    }

    public int getFlowers() {
        return flowers;
    }
}
