/*
 * Gson model of a member record: identity and account strings, numeric gradeid, qid and status
 * values, and three nested location objects. Most fields are read-only; only uid, petName and the
 * nickname have setters.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class QunMember implements Serializable {

    /**
     * uid is a long here, while RegChat and QunChat use int for uid, so a cast to int between them
     * narrows the value.
     */
    @Expose
    @SerializedName("uid")
    private long uid;

    @Expose
    @SerializedName("nickName")
    private String nickName;

    @Expose
    @SerializedName("petName")
    private String petName;

    @Expose
    @SerializedName("username")
    private String username;

    /**
     * Stored and returned exactly as the string received; nothing in this class transforms it.
     */
    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("rolecode")
    private String rolecode;

    @Expose
    @SerializedName("gradeid")
    private int gradeid;

    @Expose
    @SerializedName("qid")
    private int qid;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("province")
    private ShengFenModel province;

    @Expose
    @SerializedName("city")
    private CitisModel city;

    @Expose
    @SerializedName("area")
    private QuXianModel area;

    /**
     * getNickname and both setters, setNickname and setNickName, act on the single nickName field,
     * whose JSON key is nickName; whichever setter runs last wins.
     */
    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickname) {
        this.nickName = nickname;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getRolecode() {
        return rolecode;
    }

    public int getGradeid() {
        return gradeid;
    }

    public int getQid() {
        return qid;
    }

    public int getStatus() {
        return status;
    }

    public ShengFenModel getProvince() {
        return province;
    }

    public CitisModel getCity() {
        return city;
    }

    public QuXianModel getArea() {
        return area;
    }
}
