/*
 * Immutable chat message that Android can pass between components as a Parcelable. All eight
 * values arrive through the constructor and leave through getters. writeToParcel flattens them in
 * a fixed order, and CREATOR rebuilds a Message by reading them back in that same order. The two
 * nested enums travel as their name strings, so renaming a constant breaks reading parcels written
 * under the old name.
 */
package com.app.star.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {

    public enum CONTENT_TYPE {
        TEXT, IMAGE, VOICE
    }

    public enum MESSAGE_TYPE {
        SEND, RECEIVER
    }

    private String content;
    private String time;
    private String imgs;
    private CONTENT_TYPE contentType;
    private MESSAGE_TYPE messageType;
    private String audios;
    private String nickName;
    private int uid;

    public Message(String content, String time, String imgs, CONTENT_TYPE contentType,
            MESSAGE_TYPE messageType, String audios, String nickName, int uid) {
        this.content = content;
        this.time = time;
        this.imgs = imgs;
        this.contentType = contentType;
        this.messageType = messageType;
        this.audios = audios;
        this.nickName = nickName;
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getImgs() {
        return imgs;
    }

    public CONTENT_TYPE getContentType() {
        return contentType;
    }

    public MESSAGE_TYPE getMessageType() {
        return messageType;
    }

    public String getAudios() {
        return audios;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUid() {
        return uid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: createFromParcel reads positionally, so
        // inserting or reordering a field here without the same change there shifts every later
        // value.
        dest.writeString(content);
        dest.writeString(time);
        dest.writeString(imgs);
        // Enums are written by name, and null stays null; for example, SEND is written as the
        // string SEND and restored with valueOf.
        dest.writeString(contentType == null ? null : contentType.name());
        dest.writeString(messageType == null ? null : messageType.name());
        dest.writeString(audios);
        dest.writeString(nickName);
        dest.writeInt(uid);
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            String content = in.readString();
            String time = in.readString();
            String imgs = in.readString();
            String ct = in.readString();
            String mt = in.readString();
            // Java evaluates arguments left to right, so the three trailing reads take audios,
            // nickName and uid in the order they were written. valueOf throws
            // IllegalArgumentException for a name with no matching constant.
            return new Message(content, time, imgs,
                    ct == null ? null : CONTENT_TYPE.valueOf(ct),
                    mt == null ? null : MESSAGE_TYPE.valueOf(mt),
                    in.readString(), in.readString(), in.readInt());
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
