/*
 * Holds one chat message parsed from JSON by Gson: content, creation time, sender and receiver
 * ids, nickname, qid, and image and audio strings. Unlike UserChat and UserFDMBChat, which share
 * these keys, it stores qid as a String.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UserAskChat implements Serializable {

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("create_time")
    private String create_time;

    /**
     * from_uid and to_uid are ints and stay 0 when a key is absent from the JSON.
     */
    @Expose
    @SerializedName("from_uid")
    private int from_uid;

    @Expose
    @SerializedName("to_uid")
    private int to_uid;

    @Expose
    @SerializedName("nickName")
    private String nickName;

    /**
     * As a String, qid takes a JSON number as its text; the int qid of the sibling classes would
     * instead reject a non-numeric value.
     */
    @Expose
    @SerializedName("qid")
    private String qid;

    /**
     * imgs and audios each hold one string as sent in the JSON; nothing in this class splits them
     * into separate files.
     */
    @Expose
    @SerializedName("imgs")
    private String imgs;

    @Expose
    @SerializedName("audios")
    private String audios;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(int from_uid) {
        this.from_uid = from_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }
}
