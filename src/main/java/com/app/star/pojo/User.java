/*
 * Holds one account as Gson reads it from JSON: identity, login and contact strings, role and
 * grade codes, counters and flags, plus nested province, city and area objects and a basicDatas
 * object. Setters exist only for uid, username, password, nickName, petName, phone, rolecode and
 * payPwd, so the rest can be read but not changed through this class. Being Serializable, a whole
 * User can be written with Java serialization.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class User implements Serializable {

    /**
     * A long here, so it also holds ids beyond the int range that TeacherInfo's int uid could not.
     */
    @Expose
    @SerializedName("uid")
    private long uid;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("nickName")
    private String nickName;

    @Expose
    @SerializedName("petName")
    private String petName;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * rolecode is a string while gradeid, isactive and sponsor are ints; each keeps the raw JSON
     * value with no mapping done here.
     */
    @Expose
    @SerializedName("rolecode")
    private String rolecode;

    @Expose
    @SerializedName("gradeid")
    private int gradeid;

    @Expose
    @SerializedName("invite_uid")
    private long invite_uid;

    @Expose
    @SerializedName("flowers")
    private int flowers;

    @Expose
    @SerializedName("happyPromise")
    private String happyPromise;

    @Expose
    @SerializedName("defaultPass")
    private String defaultPass;

    @Expose
    @SerializedName("payPwd")
    private String payPwd;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("app_version")
    private String app_version;

    /**
     * isactive and sponsor default to 0 when their keys are absent, which cannot be told apart
     * from an explicit 0.
     */
    @Expose
    @SerializedName("isactive")
    private int isactive;

    @Expose
    @SerializedName("sponsor")
    private int sponsor;

    /**
     * These nested objects are parsed from JSON objects under the same keys and stay null when a
     * key is missing; for Java serialization of a User to succeed, each of their classes must also
     * be Serializable, or writeObject throws NotSerializableException.
     */
    @Expose
    @SerializedName("province")
    private ShengFenModel province;

    @Expose
    @SerializedName("city")
    private CitisModel city;

    @Expose
    @SerializedName("area")
    private QuXianModel area;

    @Expose
    @SerializedName("basicDatas")
    private BasicData basicDatas;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRolecode() {
        return rolecode;
    }

    public void setRolecode(String rolecode) {
        this.rolecode = rolecode;
    }

    public int getGradeid() {
        return gradeid;
    }

    public long getInvite_uid() {
        return invite_uid;
    }

    public int getFlowers() {
        return flowers;
    }

    public String getHappyPromise() {
        return happyPromise;
    }

    public String getDefaultPass() {
        return defaultPass;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getApp_version() {
        return app_version;
    }

    public int getIsactive() {
        return isactive;
    }

    public int getSponsor() {
        return sponsor;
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

    public BasicData getBasicDatas() {
        return basicDatas;
    }
}
