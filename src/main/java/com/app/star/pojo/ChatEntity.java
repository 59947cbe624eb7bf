/*
 * Result of the chat info request, parsed from JSON in HouseInfoMode.getHouseInfos. It extends
 * ErrorCode, so error fields sit beside a count object and three lists read from myqun, myFamily
 * and myTeacher.
 */
package com.app.star.pojo;

import com.app.star.util.ErrorCode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatEntity extends ErrorCode{

	@Expose
	@SerializedName("chatCount")
	private ChatCount mChatCount;
	
	/**
	 * The lists have no initial value, so each getter returns null when its key is absent from the
	 * response.
	 */
	@Expose
	@SerializedName("myqun")
	private List<ChatQun> mChatQun;

	@Expose
	@SerializedName("myFamily")
	private List<ChatFamily> mChatFamilys;
	
	
	@Expose
	@SerializedName("myTeacher")
	private List<ChatTeacher> mChatTeachers;


	public ChatCount getChatCount() {
		return mChatCount;
	}


	public void setChatCount(ChatCount mChatCount) {
		this.mChatCount = mChatCount;
	}


	public List<ChatQun> getChatQun() {
		return mChatQun;
	}


	public void setChatQun(List<ChatQun> mChatQun) {
		this.mChatQun = mChatQun;
	}


	public List<ChatFamily> getChatFamilys() {
		return mChatFamilys;
	}


	public void setChatFamilys(List<ChatFamily> mChatFamilys) {
		this.mChatFamilys = mChatFamilys;
	}


	public List<ChatTeacher> getChatTeachers() {
		return mChatTeachers;
	}


	public void setChatTeachers(List<ChatTeacher> mChatTeachers) {
		this.mChatTeachers = mChatTeachers;
	}


	/**
	 * Leaves out the fields inherited from ErrorCode and uses each list element's own toString.
	 */
	@Override
	public String toString() {
		return "ChatEntity [mChatCount=" + mChatCount + ", mChatQun="
				+ mChatQun + ", mChatFamilys=" + mChatFamilys
				+ ", mChatTeachers=" + mChatTeachers + "]";
	}


	

}
