package com.app.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat input box. Emoticons are plain emoji characters, so they are kept and sent as text;
 * EmoteInputView inserts them at the cursor.
 */
public class EmoticonsEditText extends EditText {

	public EmoticonsEditText(Context context) {
		super(context);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Puts text in place of the selection, or at the cursor.
	 */
	public void insertText(CharSequence text) {
		int start = Math.max(getSelectionStart(), 0);
		int end = Math.max(getSelectionEnd(), 0);
		getEditableText().replace(Math.min(start, end), Math.max(start, end), text);
	}

	/**
	 * Removes the character (or emoji) before the cursor, as the delete key does.
	 */
	public void deleteBefore() {
		int start = getSelectionStart();
		int end = getSelectionEnd();
		if (start != end) {
			getEditableText().delete(Math.min(start, end), Math.max(start, end));
		} else if (start > 0) {
			int before = Character.offsetByCodePoints(getText(), start, -1);
			getEditableText().delete(before, start);
		}
	}
}
