/*
 * Read-only Gson model of one entry with text fields, a long and a string time value, int state
 * flags, ids and nicknames for an execute user and a supervisor, and two FileBean objects. Every
 * field is filled only by Gson and read through getters; a missing key leaves a number at 0 and an
 * object or string at null.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MyWishInfo implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("promise")
    private String promise;

    @Expose
    @SerializedName("goal")
    private String goal;

    @Expose
    @SerializedName("award")
    private String award;

    /**
     * Held as a long, while star_time beside it is a string; this class neither converts nor
     * relates the two.
     */
    @Expose
    @SerializedName("long_time")
    private long long_time;

    @Expose
    @SerializedName("star_time")
    private String star_time;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("isDefault")
    private int isDefault;

    /**
     * The execute user and the supervisor are each carried as a long id plus a nickname string,
     * and this class does not check that each pair is consistent.
     */
    @Expose
    @SerializedName("execute_uid")
    private long execute_uid;

    @Expose
    @SerializedName("execute_nickname")
    private String execute_nickname;

    @Expose
    @SerializedName("supervisor_uid")
    private long supervisor_uid;

    @Expose
    @SerializedName("supervisor_nickname")
    private String supervisor_nickname;

    /**
     * The confirmation values are bare ints accepted as sent, and a missing key reads as 0.
     */
    @Expose
    @SerializedName("executeConfirm")
    private int executeConfirm;

    @Expose
    @SerializedName("supervisorConfirm")
    private int supervisorConfirm;

    @Expose
    @SerializedName("fileBean")
    private FileBean fileBean;

    /**
     * A second FileBean, read from its own key; either FileBean may be null independently of the
     * other.
     */
    @Expose
    @SerializedName("fileBeanI")
    private FileBean fileBeanI;

    public int getId() {
        return id;
    }

    public String getPromise() {
        return promise;
    }

    public String getGoal() {
        return goal;
    }

    public String getAward() {
        return award;
    }

    public long getLong_time() {
        return long_time;
    }

    public String getStar_time() {
        return star_time;
    }

    public int getStatus() {
        return status;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public long getExecute_uid() {
        return execute_uid;
    }

    public String getExecute_nickname() {
        return execute_nickname;
    }

    public long getSupervisor_uid() {
        return supervisor_uid;
    }

    public String getSupervisor_nickname() {
        return supervisor_nickname;
    }

    public int getExecuteConfirm() {
        return executeConfirm;
    }

    public int getSupervisorConfirm() {
        return supervisorConfirm;
    }

    public FileBean getFileBean() {
        return fileBean;
    }

    public FileBean getFileBeanI() {
        return fileBeanI;
    }
}
