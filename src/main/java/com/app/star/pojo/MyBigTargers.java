/*
 * Read-only Gson model of one entry combining exchange details, two user identities (an exchange
 * user and a supervisor), several int state values and a nested FileBean. The @SerializedName
 * strings, not the field names, fix the JSON keys, which mix snake_case and camelCase; changing
 * one of those strings leaves the field at its default.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class MyBigTargers implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("create_time")
    private String create_time;

    @Expose
    @SerializedName("exchange_name")
    private String exchange_name;

    @Expose
    @SerializedName("exchange_desc")
    private String exchange_desc;

    @Expose
    @SerializedName("exchange_nickname")
    private String exchange_nickname;

    /**
     * User ids here are long, while QunChat and RegChat use int for uid; a value above
     * Integer.MAX_VALUE fits here but would be narrowed there.
     */
    @Expose
    @SerializedName("exchange_uid")
    private long exchange_uid;

    @Expose
    @SerializedName("supervisorName")
    private String supervisorName;

    @Expose
    @SerializedName("supervisorUid")
    private long supervisorUid;

    @Expose
    @SerializedName("flowers")
    private int flowers;

    /**
     * status, executeConfirm, supervisorConfirm and isDef are plain ints with no constants or
     * checks in this class, so any int in the JSON is accepted and a missing key reads as 0.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("executeConfirm")
    private int executeConfirm;

    @Expose
    @SerializedName("supervisorConfirm")
    private int supervisorConfirm;

    @Expose
    @SerializedName("isDef")
    private int isDef;

    /**
     * Built from a nested JSON object; null when the key is absent or holds JSON null.
     */
    @Expose
    @SerializedName("fileBean")
    private FileBean fileBean;

    public int getId() {
        return id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getExchange_name() {
        return exchange_name;
    }

    public String getExchange_desc() {
        return exchange_desc;
    }

    public String getExchange_nickname() {
        return exchange_nickname;
    }

    public long getExchange_uid() {
        return exchange_uid;
    }

    public String getSupervisorName() {
        return supervisorName;
    }

    public long getSupervisorUid() {
        return supervisorUid;
    }

    public int getFlowers() {
        return flowers;
    }

    public int getStatus() {
        return status;
    }

    public int getExecuteConfirm() {
        return executeConfirm;
    }

    public int getSupervisorConfirm() {
        return supervisorConfirm;
    }

    public int getIsDef() {
        return isDef;
    }

    public FileBean getFileBean() {
        return fileBean;
    }
}
