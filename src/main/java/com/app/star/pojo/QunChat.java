/*
 * Chat record that serves as both a Gson model and an Android Parcelable. Setters fill qid, uid,
 * content and imgs, while id has only a getter and arrives from JSON or a parcel. writeToParcel
 * and CREATOR move the five fields in one fixed order.
 */
package com.app.star.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QunChat implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("qid")
    private int qid;

    @Expose
    @SerializedName("uid")
    private int uid;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("imgs")
    private String imgs;

    /**
     * CREATOR uses this no-arg constructor to make an empty instance and then assigns the private
     * fields directly, which it may do because it is nested in the same class.
     */
    public QunChat() {
    }

    public int getId() {
        return id;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel exactly, ints id, qid and uid followed by the two
        // strings; a change on one side needs the same change on the other.
        dest.writeInt(id);
        dest.writeInt(qid);
        dest.writeInt(uid);
        dest.writeString(content);
        dest.writeString(imgs);
    }

    public static final Parcelable.Creator<QunChat> CREATOR = new Parcelable.Creator<QunChat>() {
        @Override
        public QunChat createFromParcel(Parcel in) {
            QunChat c = new QunChat();
            c.id = in.readInt();
            c.qid = in.readInt();
            c.uid = in.readInt();
            // readString returns null where null was written, so an absent content or imgs comes
            // back from the round trip as null.
            c.content = in.readString();
            c.imgs = in.readString();
            return c;
        }

        @Override
        public QunChat[] newArray(int size) {
            return new QunChat[size];
        }
    };
}
