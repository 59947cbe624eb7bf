/*
 * Value holder that, unlike its neighbours, is built in code from an id, a name, an optional
 * username and the isQun flag; the constructors set every field once, and the class offers only
 * getters after that.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Entity implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("isQun")
    private boolean isQun;

    public Entity(int id, String name, String username, boolean isQun) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.isQun = isQun;
    }

    public Entity(int id, String name, boolean isQun) {
        // Delegates with a null username: new Entity(5, "a", true) yields id 5, name "a", isQun
        // true and getUsername() returning null.
        this(id, name, null, isQun);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public boolean isQun() {
        return isQun;
    }
}
