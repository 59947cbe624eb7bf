/*
 * Builds a fixed-height emoji grid and a delete key in code and forwards taps to the attached edit
 * box. Grid positions index EMOTES directly, the same array the adapter shows, so the tapped
 * cell's emoji goes through insertText. The delete key calls deleteBefore, which removes a whole
 * emoji before the cursor. Until setEditText is called, taps do nothing.
 */
package com.app.star.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The emoticon panel under the chat input: a grid of emoji and a delete key. A tap on an emoji
 * inserts it into the EmoticonsEditText given through setEditText.
 */
public class EmoteInputView extends LinearLayout {

	/**
	 * Each entry is one emoji string, and the order here is the grid order, 8 per row.
	 */
	private static final String[] EMOTES = { "😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊",
			"😋", "😎", "😍", "😘", "🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮",
			"😪", "😫", "😴", "😌", "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲", "🙁",
			"😖", "😞", "😟", "😤", "😢", "😭", "😨", "😩", "😬", "😰", "😱", "😳", "😵", "😡",
			"😠", "😷", "👍", "👎", "👏", "🙏", "💪", "🌹", "🌸", "⭐", "❤", "🎉", "🎁" };

	/**
	 * Null until setEditText; both click handlers check it.
	 */
	private EmoticonsEditText mEditText;

	public EmoteInputView(Context context) {
		super(context);
		init(context);
	}

	public EmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#F4F4F4"));
		GridView grid = new GridView(context);
		grid.setNumColumns(8);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		grid.setSelector(android.R.color.transparent);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOTES) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// simple_list_item_1 inflates a TextView, so the cast holds; the emoji is centred
				// and enlarged to 24sp.
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				return tv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mEditText != null) {
					mEditText.insertText(EMOTES[position]);
				}
			}
		});
		// 180dp in pixels, e.g. 360 at density 2; rows beyond that height scroll inside the grid.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180,
				getResources().getDisplayMetrics());
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, height));

		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setGravity(Gravity.CENTER);
		delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Padding values are raw pixels, not dp.
		delete.setPadding(20, 12, 20, 12);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEditText != null) {
					mEditText.deleteBefore();
				}
			}
		});
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Right-aligns the delete key under the grid.
		lp.gravity = Gravity.RIGHT;
		addView(delete, lp);
	}

	public void setEditText(EmoticonsEditText editText) {
		mEditText = editText;
	}
}
