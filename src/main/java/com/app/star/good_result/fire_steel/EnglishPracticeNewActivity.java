/*
 * Runs an English spelling drill. It loads a word list with the grade, term, lesson, unit and user
 * id from the launching intent, shows one word's meaning and spelling, and checks what the user
 * types. Each correct entry moves the index next to the following word, and a correct entry on the
 * last word sends one flower award through UserModel.addMyFruit. The award request's success shows
 * a dialog whose OK button closes the screen, while a failed request allows the award to be sent
 * again. A pronunciation button plays the word's audio, or speaks it, on a background thread, and
 * onDestroy records the time spent since onCreate.
 */
package com.app.star.good_result.fire_steel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.EnglishWord;
import com.app.star.pojo.MyFruitInfo;
import com.app.star.ui.BaseActivity;
import com.app.star.util.ActionRecordUtils;
import com.app.star.util.ActionType;
import com.app.star.util.AudioUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.FruitType;
import com.app.star.util.ShowFlower;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsDialog;
import com.app.star.util.ToolsKit;
import com.app.star.widget.FlippingLoadingDialog;
import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 
 * 英语字母连印
 * 
 */
public class EnglishPracticeNewActivity extends BaseActivity implements BusinessResponse, View.OnClickListener, SpeechSynthesizerListener{
	private static final String TAG = "EnglishPracticeNewActivity";
	
	private TextView tv_cizu;
	private TextView tv_lianxi;
	/**
	 * Set from each word-list response; next indexes into it and mEnglishWord is the element
	 * currently shown.
	 */
	List<EnglishWord> mEnglishWords;
	private EnglishWord mEnglishWord;
	BitmapUtils mBitmapUtils;

	ImageButton btn_left;
	TextView tv_title;
	EditText et;
	Button btn_next;
	Button btn_chongxie;
	/**
	 * Reset to 0 on every word-list response and raised by one per correct answer, never past size
	 * - 1.
	 */
	private int next;
	/**
	 * Guards the award so a single finished drill sends at most one addMyFruit request while
	 * earlier ones are pending or have succeeded.
	 */
	private boolean awarded;
	TextView tv_fayin;
	TextView tv_fanggezi;
	/**
	 * Parsed with Float.valueOf for the request and concatenated as text into the success message,
	 * so both show the same count.
	 */
	private String ff = "10";//奖励鲜花数
    private long s_time;//开始时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.englishlianyin);
		new ShowFlower(this, 5);
		// Start of the timed period that onDestroy stores with ActionRecordUtils.
		s_time = System.currentTimeMillis();
		initView();
		initData();
		setListener();
	}
	
	@Override
	protected void onDestroy() {
		// Saves a YYLY action covering onCreate up to now, with a null fourth argument.
		ActionRecordUtils.saveAction(ActionType.YYLY.getType(), s_time, System.currentTimeMillis(), null, this);
		super.onDestroy();
	}

	private void initData() {
		Intent intent = getIntent();
		// Every numeric extra falls back to 0 when missing.
		int gradeid = intent.getIntExtra("Gradeid", 0);
		int lessonid = intent.getIntExtra("lessonid", 0);
		int termtype = intent.getIntExtra("termtype", 0);
		int unitid = intent.getIntExtra("unitid", 0);
		// Read as a String extra, which matches the string "userID" that the class screens put in
		// their intents.
		String uid = intent.getStringExtra("userID");

		ExerciseModel mExerciseModel = new ExerciseModel(this);
		mExerciseModel.addResponseListener(this);
		showLoadingDialog();
		// If "userID" is missing, String.valueOf(Object) turns the null into the text "null"; the
		// grade is also sent as text.
		mExerciseModel.getEnglishWord(String.valueOf(uid), gradeid+"",
				termtype, lessonid, unitid);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("英语练习");
		et = (EditText) findViewById(R.id.et_lianzifayin);
		btn_next = (Button) findViewById(R.id.btn_lianzilianyin_next);
		btn_chongxie = (Button) findViewById(R.id.btn_lianzilianyin_chongxie);
		tv_fayin = (TextView) findViewById(R.id.ib_lianzilianyin_fayin);
		tv_fanggezi = (TextView) findViewById(R.id.tv_lianzilianyin_fangge);
		tv_cizu = (TextView) findViewById(R.id.tv_lianzilianyin_cizu);
		btn_left = (ImageButton) findViewById(R.id.btn_left);
	}
	
	private void setListener() {
		btn_next.setOnClickListener(this);
		btn_chongxie.setOnClickListener(this);
		tv_fayin.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.ib_lianzilianyin_fayin:
			// Playback and synthesis run on a new thread, off the UI thread, and mEnglishWord is
			// read when the thread runs.
			new Thread() {
				@Override
				public void run() {
					if (mEnglishWord != null) {
						try {
							String url = mEnglishWord.getAudio();
							// 没有音频地址时改用语音合成朗读单词和释义
							if (null == url || "http://learning-service.example/ws".equals(url.trim())) {
								StarApplication.getSpeechSynthesizer().speak(mEnglishWord.getWord() + "," + mEnglishWord.getMeaning());
							} else {
								AudioUtils.playAudio(url);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception from playback is followed by speaking the
							// missing-audio tip instead.
							StarApplication.getSpeechSynthesizer().speak(mContext.getResources().getString(R.string.tip_this_mp3_is_not_exist));
						}
					}
				};
			}.start();
			break;
		case R.id.btn_lianzilianyin_chongxie:
			et.getText().clear();
			break;
		case R.id.btn_lianzilianyin_next:
			EnglishWord f;
			if (mEnglishWord != null) {
				f = mEnglishWord;
				String x = et.getText().toString();
				boolean done = false;
				// An empty entry only shows a toast; the break leaves the switch before any
				// comparison or award check.
				if (x.length() == 0) {
					ToastUtil.show(EnglishPracticeNewActivity.this, getResources().getString(R.string.tip_please_write_in_writing));
					break;
				}
				// Both sides are trimmed and compared case-sensitively, so "apple " matches
				// "apple" but "Apple" does not.
				if (x.trim().equals(f.getWord().trim())) {
					//正确
					et.getText().clear();
					int size = mEnglishWords.size();
					// Advances only while the current word is not the last. A correct answer on
					// the last word finishes the practice.
					if (!ToolsKit.isEmpty(mEnglishWords) && next < size-1) {
						// With three words: index 0 goes to 1, then 1 goes to 2, and a correct
						// entry at index 2 fails 2 < 2 and sets done.
						next = next + 1;
						mEnglishWord = mEnglishWords.get(next);
						// Newlines and spaces are removed from the meaning only when advancing, so
						// "a red\n fruit" shows as "aredfruit", while the first word's meaning
						// from the response is shown as is.
						String mean = mEnglishWord.getMeaning().replace("\n", "").replace(" ", "");
						tv_cizu.setText(mean);
						tv_fanggezi.setText(mEnglishWord.getWord());
					} else done = true;
				} else {
					//不正确
					ToastUtil.show(EnglishPracticeNewActivity.this, getResources().getString(R.string.tip_write_wrong));
				}
				
				//check has finished
				if (!ToolsKit.isEmpty(mEnglishWords)) {
					int size = mEnglishWords.size();
					// Runs once the last word is spelt correctly.
					if (done && !awarded) {
						// Set before the request is sent, so further correct taps on the last word
						// send nothing; the failure branch of the award response clears it again.
						awarded = true;
						//完成奖励鲜花
						UserModel mUserModel = new UserModel(this);
						mUserModel.addResponseListener(this);
						MyFruitInfo info = new MyFruitInfo();
						info.setType(FruitType.YYLY.getType());
						// "10" becomes 10.0f here.
						info.setFlowers(Float.valueOf(ff));
						// The uid is converted through its text form to Integer, so a uid outside
						// the int range throws NumberFormatException.
						info.setUid(Integer.valueOf(String.valueOf(DataUtils.getUser(this).getUid())));
						mUserModel.addMyFruit(info);
					}
				}
			} else {
				ToastUtil.show(EnglishPracticeNewActivity.this, getResources().getString(R.string.tip_none_copybook));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		closeLoadingDialog();
		// The word-list response is matched by the URL ending with this literal template string,
		// placeholders included.
		if (url
				.endsWith("http://client.app-host.example/ws/exercise.do?action=getwords&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}")) {
			if (isSuccess) {
				mEnglishWords = (List<EnglishWord>) json;
				next = 0;
				// An empty or null list leaves mEnglishWord unchanged, so the next button then
				// shows the no-copybook tip.
				if (!ToolsKit.isEmpty(mEnglishWords) && next<mEnglishWords.size()) {
					mEnglishWord = mEnglishWords.get(next);
					tv_cizu.setText(mEnglishWord.getMeaning());
					tv_fanggezi.setText(mEnglishWord.getWord());
				}
			} else {
				// On failure the payload is read as BasicData; codes 1000 and 1001 get their own
				// tips and any other code shows nothing.
				BasicData mBasicData = (BasicData) json;
				if (mBasicData.getCode() == 1000) {
					ToastUtil.show(EnglishPracticeNewActivity.this, getString(R.string.lianzilianyin_code_1000));
				} else if (mBasicData.getCode() == 1001) {
					ToastUtil.show(EnglishPracticeNewActivity.this, getString(R.string.lianzilianyin_code_1001));
				}
			}
		}
		
		//then请求成功弹窗提示奖励鲜花
		if (url.startsWith("http://client.app-host.example/ws/user.do?action=addMyFruit")) {
			if (isSuccess) {
				// Builds the award message as the congratulation text, then ff, then the flower
				// text.
				String content = getResources().getString(R.string.tip_congratulation_children_done_get) + ff + getResources().getString(R.string.tip_xflower_award);
				FlippingLoadingDialog mLoadingDialog = ToolsDialog.showDialog(this, getResources().getString(R.string.tip_practise_done), content);
				// Only the OK button stays visible, and it both dismisses the dialog and finishes
				// the activity.
				mLoadingDialog.hideUnOk();
				mLoadingDialog.hideTitle();
				mLoadingDialog.show();
				mLoadingDialog.setOnViewClickListener(new FlippingLoadingDialog.OnViewClickListener() {
					
					@Override
					public void onUnOkClick(FlippingLoadingDialog dialog, View v) {
						dialog.dismiss();
					}
					
					@Override
					public void onOkClick(FlippingLoadingDialog dialog, View v) {
						dialog.dismiss();
						EnglishPracticeNewActivity.this.finish();
					}
				});
			} else {
				// Clearing the flag lets the next correct entry on the last word send the award
				// again.
				awarded = false;
			}
		}
	}

	/**
	 * This callback and every synthesizer callback after it have empty bodies, so speech events
	 * change no state in this screen.
	 */
	@Override
	public void onNewDataArrive(SpeechSynthesizer arg0, byte[] arg1, boolean arg2) {
		
	}

	@Override
	public void onSpeechFinish(SpeechSynthesizer arg0) {
		
	}

	@Override
	public void onSpeechPause(SpeechSynthesizer arg0) {
		
	}

	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer arg0, int arg1) {
		
	}

	@Override
	public void onSpeechResume(SpeechSynthesizer arg0) {
		
	}

	@Override
	public void onSpeechStart(SpeechSynthesizer arg0) {
		
	}

	@Override
	public void onSynthesizeFinish(SpeechSynthesizer arg0) {
		
	}

	@Override
	public void onStartWorking(SpeechSynthesizer synthesizer) {
		
	}

	@Override
	public void onBufferProgressChanged(SpeechSynthesizer synthesizer, int progress) {
		
	}

	@Override
	public void onCancel(SpeechSynthesizer synthesizer) {
		
	}

	@Override
	public void onError(SpeechSynthesizer synthesizer, SpeechError error) {
		
	}
}
