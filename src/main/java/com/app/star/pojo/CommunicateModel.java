/*
 * Holds one chat row: a head path, a name and a content string, each read from the JSON key of the
 * same name.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunicateModel {
	/**
	 * The fields are package-private, so classes in com.app.star.pojo can read them directly
	 * without the accessors.
	 */
	@Expose
	@SerializedName("chatHeadPath")
	String chatHeadPath;
	
	@Expose
	@SerializedName("chatName")
	String chatName;
	
	@Expose
	@SerializedName("chatContent")
	String chatContent;

	public void setChatHeadPath(String chatHeadPath) {
		this.chatHeadPath = chatHeadPath;
	}

	public void setChatName(String chatName) {
		this.chatName = chatName;
	}

	public String getChatHeadPath() {
		return chatHeadPath;
	}

	public String getChatName() {
		return chatName;
	}

	public void setChatContent(String chatContent) {
		this.chatContent = chatContent;
	}

	public String getChatContent() {
		return chatContent;
	}

	
}
