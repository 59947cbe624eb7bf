package com.app.star.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.UrlConstant;
import com.app.star.pojo.Message;
import com.app.star.util.AudioUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ToastUtil;

import java.util.List;

/**
 * The rows of a chat: sent messages on the right, received ones on the left, each with its time
 * and sender. Text shows as text; a picture (a local path, or the id the server gave it on upload)
 * as an image; a voice message as a line that plays it when tapped. The list is the caller's own,
 * so messages the caller adds show after notifyDataSetChanged.
 */
public class ChatAdapter extends BaseAdapter {

	private StarApplication mApplication;
	private Context mContext;
	private List<Message> mMessages;

	public ChatAdapter(StarApplication application, Context context, List<Message> messages) {
		mApplication = application;
		mContext = context;
		mMessages = messages;
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, null);
			holder = new ViewHolder();
			holder.root = (LinearLayout) convertView.findViewById(R.id.chat_item_root);
			holder.time = (TextView) convertView.findViewById(R.id.chat_item_time);
			holder.nick = (TextView) convertView.findViewById(R.id.chat_item_nick);
			holder.content = (TextView) convertView.findViewById(R.id.chat_item_content);
			holder.image = (ImageView) convertView.findViewById(R.id.chat_item_image);
			holder.voice = (TextView) convertView.findViewById(R.id.chat_item_voice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Message msg = mMessages.get(position);
		boolean send = msg.getMessageType() == Message.MESSAGE_TYPE.SEND;
		holder.root.setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
		holder.time.setText(msg.getTime() == null ? "" : msg.getTime());
		holder.nick.setText(msg.getNickName() == null ? "" : msg.getNickName());
		GradientDrawable bubble = new GradientDrawable();
		bubble.setCornerRadius(12);
		bubble.setColor(send ? Color.parseColor("#C8F0A0") : Color.WHITE);

		holder.content.setVisibility(View.GONE);
		holder.image.setVisibility(View.GONE);
		holder.voice.setVisibility(View.GONE);
		holder.voice.setOnClickListener(null);
		Message.CONTENT_TYPE type = msg.getContentType();
		if (type == Message.CONTENT_TYPE.IMAGE && msg.getImgs() != null) {
			holder.image.setVisibility(View.VISIBLE);
			mApplication.getBitmapUtilsl().display(holder.image, imageUri(msg.getImgs()));
		} else if (type == Message.CONTENT_TYPE.VOICE && msg.getAudios() != null) {
			holder.voice.setVisibility(View.VISIBLE);
			holder.voice.setBackgroundDrawable(bubble);
			holder.voice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						AudioUtils.playAudio(audioUri(msg.getAudios()));
					} catch (Exception e) {
						ToastUtil.show(mContext, "语音播放失败");
					}
				}
			});
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setBackgroundDrawable(bubble);
			holder.content.setText(msg.getContent() == null ? "" : msg.getContent());
		}
		return convertView;
	}

	/** A local path, a picture id from the upload, or a full address. */
	private String imageUri(String imgs) {
		String s = imgs.trim();
		if (s.startsWith("/")) {
			return "file://" + s;
		}
		if (s.matches("\\d+")) {
			return FileUtils.getImageUrl(Integer.parseInt(s), "o");
		}
		return s;
	}

	/** A local path, a full address, or the id the upload gave the recording. */
	private String audioUri(String audios) {
		String s = audios.trim();
		if (s.startsWith("/") || s.startsWith("http")) {
			return s;
		}
		return UrlConstant.baseUrl + "/chat.do?action=getChatAudio&id=" + s;
	}

	static class ViewHolder {
		LinearLayout root;
		TextView time;
		TextView nick;
		TextView content;
		ImageView image;
		TextView voice;
	}
}
