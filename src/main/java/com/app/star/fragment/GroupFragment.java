/*
 * Shows three collapsible contact lists (family, teachers and groups) filled from a chat entity
 * held by the host activity, and turns a tap on an entry into a broadcast. A receiver registered
 * in onAttach listens for the chat action. When a broadcast carries USER_LINE 128, it copies the
 * host's ChatEntity lists into the lists the three adapters share and refreshes them. Toggle
 * buttons show or hide each list. Item clicks save the chosen entry through DataUtils before
 * broadcasting it.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.app.star.R;
import com.app.star.adapter.ChatIntimateAdaper;
import com.app.star.adapter.ChatIntimateQunAdaper;
import com.app.star.adapter.ChatIntimateTeacherAdaper;
import com.app.star.pojo.ChatEntity;
import com.app.star.pojo.ChatFamily;
import com.app.star.pojo.ChatQun;
import com.app.star.pojo.ChatTeacher;
import com.app.star.pojo.Entity;
import com.app.star.pojo.QunChat;
import com.app.star.pojo.UserChat;
import com.app.star.ui.ChatActivity;
import com.app.star.ui.ChatTempFDMBActivity;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组 我的一家
 * 
 */
public class GroupFragment extends Fragment {
	
	/**
	 * Created and registered on the host activity in onAttach and unregistered in onDestroy, so it
	 * outlives any single view of this fragment.
	 */
	private GroupFragmentBroadcastReceiver mGroupFragmentBroadcastReceiver;
	@ViewInject(R.id.chat_wdyj_btn)
	private ToggleButton mToggleButtonYJ;
	@ViewInject(R.id.chat_wdls_btn)
	private ToggleButton mToggleButtonLS;
	@ViewInject(R.id.chat_wdqz_btn)
	private ToggleButton mToggleButtonQZ;
	@ViewInject(R.id.chat_linear_wdyj)
	private LinearLayout mLinearLayout;
	@ViewInject(R.id.chat_listview_wdyj)
	private ListView mListViewEDYJ;
	/**
	 * Backing list for the teacher adapter; the receiver clears and refills this same instance, so
	 * the adapter keeps seeing it.
	 */
	List<ChatTeacher> mChatTeachers;
	@ViewInject(R.id.chat_listview_wdls)
	private ListView mListViewEDLS;
	@ViewInject(R.id.chat_listview_wdqz)
	private ListView mListViewEDQZ;
	
	/**
	 * Each adapter wraps one of the lists created in init and is refreshed by the receiver after
	 * those lists change.
	 */
	ChatIntimateAdaper mChatIntimateAdaperYJ;//一家
	ChatIntimateTeacherAdaper mChatIntimateAdaperLS;//老师
	ChatIntimateQunAdaper mChatIntimateAdaperQZ;//群组
	
	/**
	 * Backing list for the group adapter, refilled in place like the other two lists.
	 */
	List<ChatQun> mChatQuns;
	
	@ViewInject(R.id.wdyj_linear)
	LinearLayout mWDYJLinearLayout;
	@ViewInject(R.id.wdls_linear)
	LinearLayout mWDLSLinearLayout;
	@ViewInject(R.id.wdqz_linear)
	LinearLayout mWDQZLinearLayout;
	
	/**
	 * Backing list for the family adapter, refilled in place by the receiver.
	 */
	List<ChatFamily> mChatFamilys;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		IntentFilter filter = new IntentFilter();
		// This action and category match what the item-click listener sends, so this receiver also
		// gets the fragment's own broadcasts; their USER_LINE values 4, 8 and 16 match no branch
		// in onReceive.
		filter.addAction("com.app.star.chat.broadcast.action");
		filter.addCategory("com.app.star.chat.broadcast.activity.category");
		mGroupFragmentBroadcastReceiver = new GroupFragmentBroadcastReceiver();
		activity.registerReceiver(mGroupFragmentBroadcastReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_group, container,
				false);
		ViewUtils.inject(this, mView);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The annotated fields were injected in onCreateView, which runs before this callback, so
		// init, initData and initEvents can use them; init must come first so the lists have
		// adapters.
		init();
		initData();
		initEvents();
	}
	
	private void initData() {
		getActivity();
		// On and off texts are identical, so a button's label stays the same whatever its checked
		// state.
		mToggleButtonYJ.setTextOff("我的一家");
		mToggleButtonYJ.setTextOn("我的一家");
		mToggleButtonLS.setTextOff("我的老师");
		mToggleButtonLS.setTextOn("我的老师");
		mToggleButtonQZ.setTextOff("亲人群组");
		mToggleButtonQZ.setTextOn("亲人群组");
	}

	private void initEvents() {
		mToggleButtonYJ.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mToggleButtonLS.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mToggleButtonQZ.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mListViewEDYJ.setOnItemClickListener(mOnItemClickListener);
		mListViewEDQZ.setOnItemClickListener(mOnItemClickListener);
		mListViewEDLS.setOnItemClickListener(mOnItemClickListener);
	}
	
	/**
	 * One listener serves all three lists and tells them apart by the list view's id.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent();
			intent.setAction("com.app.star.chat.broadcast.action");
			intent.addCategory("com.app.star.chat.broadcast.activity.category");
			Entity mEntity = null;
			// USER_LINE tells receivers the source: 4 for family, 8 for teacher, 16 for group.
			// GROUP_ID holds the uid or qid, so a teacher with uid 12 yields USER_LINE 8 and
			// GROUP_ID 12.
			switch (parent.getId()) {
			case R.id.chat_listview_wdyj:
				ChatFamily mChatFamily = (ChatFamily) parent.getItemAtPosition(position);
				int fId = mChatFamily.getUid();
				Log.e("@@@", "fId:"+ fId);
				intent.putExtra("USER_LINE", 4);
				intent.putExtra("GROUP_ID", fId);
				intent.putExtra("GROUP_NAME", mChatFamily.getNickName());
				mEntity = new Entity(fId, mChatFamily.getNickName(), mChatFamily.getUsername(), false);
				break;
			case R.id.chat_listview_wdls:
				ChatTeacher mChatTeacher = (ChatTeacher) parent.getItemAtPosition(position);
				int ctId = mChatTeacher.getUid();
				intent.putExtra("USER_LINE", 8);
				intent.putExtra("GROUP_ID", ctId);
				intent.putExtra("GROUP_NAME", mChatTeacher.getNickName());
				mEntity = new Entity(ctId, mChatTeacher.getNickName(), mChatTeacher.getUsername(), false);
				Log.e("@@@", "ctId:"+ ctId);
				break;
			case R.id.chat_listview_wdqz:
				ChatQun mChatQun = (ChatQun) parent.getItemAtPosition(position);
				intent.putExtra("USER_LINE", 16);
				int cqId = mChatQun.getQid();
				intent.putExtra("GROUP_ID", cqId);
				intent.putExtra("GROUP_NAME", mChatQun.getName());
				// Group entries have no username and pass true where the person entries pass
				// false.
				mEntity = new Entity(cqId, mChatQun.getName(), true);
				Log.e("@@@", "cqId:"+ cqId);
				break;
			}
			// mEntity stays null only if the list id matches no case; the broadcast is then sent
			// with just the action and category.
			if (mEntity != null) {
				DataUtils.chatInfoSave(mEntity, getActivity());
			}
			getActivity().sendBroadcast(intent);
		}
	};
	
	/**
	 * The family toggle hides the whole layout wrapping its list, while the teacher and group
	 * toggles hide the ListViews themselves.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.chat_wdyj_btn:
				if (isChecked) {
					mLinearLayout.setVisibility(View.VISIBLE);
				} else {
					mLinearLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.chat_wdls_btn:
				if (isChecked) {
					mListViewEDLS.setVisibility(View.VISIBLE);
				} else {
					mListViewEDLS.setVisibility(View.GONE);
				}
				break;
			case R.id.chat_wdqz_btn:
				if (isChecked) {
					mListViewEDQZ.setVisibility(View.VISIBLE);
				} else {
					mListViewEDQZ.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	
	/**
	 * The lists are created once and handed to the adapters; replacing them with new objects
	 * elsewhere would leave the adapters showing the old ones.
	 */
	protected void init() {
		mChatFamilys = new ArrayList<ChatFamily>();
		mChatQuns = new ArrayList<ChatQun>();
		mChatTeachers = new ArrayList<ChatTeacher>();
		mChatIntimateAdaperYJ = new ChatIntimateAdaper(getActivity(), mChatFamilys);
		mListViewEDYJ.setAdapter(mChatIntimateAdaperYJ);
		mChatIntimateAdaperLS = new ChatIntimateTeacherAdaper(getActivity(), mChatTeachers);
		mListViewEDLS.setAdapter(mChatIntimateAdaperLS);
		mChatIntimateAdaperQZ = new ChatIntimateQunAdaper(getActivity(), mChatQuns);
		mListViewEDQZ.setAdapter(mChatIntimateAdaperQZ);
	}

	private class GroupFragmentBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -1, which matches no branch, so such a broadcast is ignored.
			int userLine = intent.getIntExtra("USER_LINE", -1);
			if(userLine == 128){
				ChatEntity mChatEntity = null;
				// Only a ChatActivity or ChatTempFDMBActivity host supplies a ChatEntity; with any
				// other host the lists keep their contents, but the adapters are still notified.
				if (getActivity() instanceof ChatActivity) {
					ChatActivity mActivity = (ChatActivity) getActivity();
					mChatEntity = mActivity.getChatEntity();
				}else if(getActivity() instanceof ChatTempFDMBActivity){
					ChatTempFDMBActivity mActivity = (ChatTempFDMBActivity) getActivity();
					mChatEntity = mActivity.getChatEntity();
				}
				if (mChatEntity != null) {
					mChatFamilys.clear();
					mChatFamilys.addAll(mChatEntity.getChatFamilys());
					mChatQuns.clear();
					mChatQuns.addAll(mChatEntity.getChatQun());
					mChatTeachers.clear();
					mChatTeachers.addAll(mChatEntity.getChatTeachers());
				}
				mChatIntimateAdaperYJ.notifyDataSetChanged();
				mChatIntimateAdaperLS.notifyDataSetChanged();
				mChatIntimateAdaperQZ.notifyDataSetChanged();
			}else if(userLine == 64){
				@SuppressWarnings("unused")
				UserChat parcelableExtra = intent.getParcelableExtra("USER_TEACHER");
			}else if(userLine == 32){
				@SuppressWarnings("unused")
				QunChat parcelableExtra = intent.getParcelableExtra("USER_QUN");
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the host activity, the same one it was registered on in onAttach.
		getActivity().unregisterReceiver(mGroupFragmentBroadcastReceiver);
	}
	
	
}
