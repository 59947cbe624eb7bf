/*
 * Holds one chat message that Gson can fill from JSON and Android can pass between components as a
 * Parcelable. writeToParcel writes the eight fields in a fixed order and CREATOR reads them back
 * in that same order, so both must change together whenever a field is added, removed or
 * reordered.
 */
package com.app.star.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserChat implements Parcelable {

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("create_time")
    private String create_time;

    @Expose
    @SerializedName("from_uid")
    private int from_uid;

    @Expose
    @SerializedName("to_uid")
    private int to_uid;

    @Expose
    @SerializedName("nickName")
    private String nickName;

    @Expose
    @SerializedName("qid")
    private int qid;

    @Expose
    @SerializedName("imgs")
    private String imgs;

    @Expose
    @SerializedName("audios")
    private String audios;

    /**
     * Lets CREATOR build an empty instance and then assign the fields directly.
     */
    public UserChat() {
    }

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

    public int getTo_uid() {
        return to_uid;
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

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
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

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and ints, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, so an unset string field round-trips as null.
        dest.writeString(content);
        dest.writeString(create_time);
        dest.writeInt(from_uid);
        dest.writeInt(to_uid);
        dest.writeString(nickName);
        dest.writeInt(qid);
        dest.writeString(imgs);
        dest.writeString(audios);
    }

    /**
     * Android looks up this public static field named CREATOR by reflection when unparcelling;
     * renaming it or dropping static breaks reading a UserChat from a Parcel.
     */
    public static final Parcelable.Creator<UserChat> CREATOR = new Parcelable.Creator<UserChat>() {
        @Override
        public UserChat createFromParcel(Parcel in) {
            UserChat c = new UserChat();
            // Each read matches the write at the same position: string, string, int, int, string,
            // int, string, string; reading out of order would shift every later value.
            c.content = in.readString();
            c.create_time = in.readString();
            c.from_uid = in.readInt();
            c.to_uid = in.readInt();
            c.nickName = in.readString();
            c.qid = in.readInt();
            c.imgs = in.readString();
            c.audios = in.readString();
            return c;
        }

        @Override
        public UserChat[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel code to fill when
            // reading arrays of UserChat.
            return new UserChat[size];
        }
    };
}
