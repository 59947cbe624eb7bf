/*
 * A spelling drill for English words. On create it asks the server for the words of the grade,
 * term, lesson and unit passed in the launching intent, and OnMessageResponse shows the first
 * word's meaning and spelling once the list arrives. Each tap on the next button compares the
 * typed text with the current word and, on a match, moves the index `next` forward. A correct
 * answer on the last word sends one flower award request, guarded by `awarded`, whose reply opens
 * a congratulation dialog. The pronounce button plays the word's audio or falls back to speech
 * synthesis, and onDestroy records the time spent on the screen.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

import java.util.List;

public class DayEnglishLianActivity extends BaseActivity implements View.OnClickListener,BusinessResponse,SpeechSynthesizerListener{
	private static final String TAG = DayEnglishLianActivity.class.getSimpleName();
	EditText et;
	Button btn_next,btn_chongxie;
	ImageButton ib_fayin;
	TextView tv_fanggezi;
	private TextView tv_cizu;
	/**
	 * Start time in milliseconds, taken in onCreate and passed with the end time to the action
	 * record in onDestroy.
	 */
	private long s_time;
	private  EnglishWord mEnglishWord;
	/**
	 * Flower count kept as text: it is parsed with Float.valueOf for the award request and also
	 * pasted into the congratulation message, so both always show the same number.
	 */
	private String ff="10";
	List<EnglishWord> mEnglishWords;
	/**
	 * Index of mEnglishWord within mEnglishWords; it is reset to 0 when a list arrives and only
	 * ever grows after that.
	 */
	private int next;
	/**
	 * Set before the award request is sent so that more correct taps on the last word send nothing
	 * again; a failed award reply clears it so a later tap can retry.
	 */
	private boolean awarded;
	ProgressDialog dlg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_english);
		new ShowFlower(this, 5);
		s_time = System.currentTimeMillis();
		initView();
		// initView runs first because the word list reply writes into tv_cizu and tv_fanggezi.
		initData();
		setListener();
	}
	@Override
	protected void onDestroy() {
		ActionRecordUtils.saveAction(ActionType.YYLY.getType(), s_time,
				System.currentTimeMillis(), null, this);
		super.onDestroy();
	}
	private void initData() {
		Intent intent=getIntent();
		// Missing int extras fall back to 0.
		int gradeid=intent.getIntExtra("Gradeid", 0);
		int lessonid=intent.getIntExtra("lessonid", 0);
		int termtype=intent.getIntExtra("termtype", 0);
		int unitid=intent.getIntExtra("unitid", 0);
		// A missing userID leaves uid null, and String.valueOf then sends the text "null" in the
		// request.
		String uid=intent.getStringExtra("userID");
		ExerciseModel mExerciseModel = new ExerciseModel(this);
		mExerciseModel.addResponseListener(DayEnglishLianActivity.this);
		// The loading dialog can be cancelled by the user; OnMessageResponse also cancels it on
		// the first reply.
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true, true);
		mExerciseModel.getEnglishWord(String.valueOf(uid), String.valueOf(gradeid), termtype, lessonid, unitid);
	}
	private void initView() {
		et= (EditText) findViewById(R.id.et_lianzifayin);
		btn_next= (Button) findViewById(R.id.btn_lianzilianyin_next);
		btn_chongxie= (Button) findViewById(R.id.btn_lianzilianyin_chongxie);
		ib_fayin= (ImageButton) findViewById(R.id.ib_lianzilianyin_fayin);
		tv_fanggezi= (TextView) findViewById(R.id.tv_lianzilianyin_fangge);
		tv_cizu = (TextView) findViewById(R.id.tv_lianzilianyin_cizu);
		tv_cizu.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	private void setListener() {
		btn_next.setOnClickListener(this);
		btn_chongxie.setOnClickListener(this);
		ib_fayin.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.ib_lianzilianyin_fayin:
			// Playback and synthesis run on a new thread so the UI thread is not blocked; the
			// thread reads mEnglishWord when it runs, so it uses whichever word is current at that
			// moment.
			new Thread() {
				@Override
				public void run() {
					if (mEnglishWord != null) {
						try {
							String url=mEnglishWord.getAudio();
							// A null audio URL, or one equal to the fixed service address after
							// trimming, counts as no audio file.
							if(url!=null&&!"http://service.example/ws".equals(url.trim())){
							com.app.star.util.AudioUtils.playAudio(url);
							}else {
								// no usable audio file: read the word and its meaning aloud instead
								StarApplication.getSpeechSynthesizer().speak(
										mEnglishWord.getWord() + ","
												+ mEnglishWord.getMeaning());
							}
						} catch (Exception e) {
							// Any failure while playing is answered by speaking a "file does not
							// exist" tip.
							e.printStackTrace();
							StarApplication.getSpeechSynthesizer().speak(mContext.getResources().getString(R.string.tip_this_mp3_is_not_exist));
						}

					}
				}
			}.start();
			
			break;
		case R.id.btn_lianzilianyin_chongxie:
			et.getText().clear();
			break;
		case  R.id.btn_lianzilianyin_next:
			if (mEnglishWord != null) {
				String f=mEnglishWord.getWord();
				String x=et.getText().toString();
				boolean done=false;
				// Only a truly empty field is caught here; input made of spaces goes on to the
				// comparison and is reported as wrong.
				if(x.length()==0){
					ToastUtil.show(this, getResources().getString(R.string.tip_please_write_in_writing));
					return;
				}
				// Both sides are trimmed and compared case-sensitively: " Apple " matches "Apple",
				// but "apple" does not.
				if(x.trim().equals(f.trim())){
					et.getText().clear();
					// With 3 words, correct answers move next from 0 to 1, then from 1 to 2; at
					// next 2 the test 2 < 2 fails, so done becomes true.
					int size=mEnglishWords.size();
					// The index advances only while it is before the last word. On the last word,
					// a correct answer finishes the practice.
					if(!ToolsKit.isEmpty(mEnglishWords)&&next<size-1){
					mEnglishWord=mEnglishWords.get(++next);
					// Line breaks and spaces are removed from the meaning of later words; the
					// first word's meaning, set in OnMessageResponse, is shown unchanged.
					String mean=mEnglishWord.getMeaning().replace("\n", "");
					mean=mean.replace(" ","");
					tv_cizu.setText(mean);
					tv_fanggezi.setText(mEnglishWord.getWord());
					}else done=true;
				}else {
					ToastUtil.show(this, getResources().getString(R.string.tip_write_wrong));
				}
				// The last word spelt correctly earns the flowers.
				if(!ToolsKit.isEmpty(mEnglishWords)){
					int size=mEnglishWords.size();
					if(done&&!awarded){
					awarded=true;
					final UserModel mUserModel = new UserModel(this);
					mUserModel.addResponseListener(DayEnglishLianActivity.this);
					MyFruitInfo info = new MyFruitInfo();
					info.setType(FruitType.YYLY.getType());
					info.setFlowers(Float.valueOf(ff));
					// The user id is converted through its text form to an Integer.
					info.setUid(Integer.valueOf(String.valueOf(DataUtils
							.getUser(this).getUid())));
					// The reply comes back to OnMessageResponse under the addMyFruit address.
					mUserModel.addMyFruit(info);
					}
				}
			}else {
				// Reached while no word is loaded, either before the list arrives or when it came
				// back empty.
				ToastUtil.show(this, getResources().getString(R.string.tip_none_copybook));
			}
			break;

		default:
			break;
		}
		
	}
	@Override
	public void OnMessageResponse(String url, Object oj, boolean isSuccess) {
		// Every reply, the award reply included, dismisses the loading dialog if it is still open.
		if (dlg != null) {
			dlg.cancel();
			dlg = null;
		}
		// The word list reply is recognised by the end of its request address.
		if (url
				.endsWith("http://client.app-host.example/ws/exercise.do?action=getwords&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}")) {
			if (isSuccess) {
				@SuppressWarnings("unchecked")
				List<EnglishWord> t = (List<EnglishWord>) oj;
				mEnglishWords=t;
				next=0;
				// An empty list leaves mEnglishWord null, so the next button then shows the
				// no-copybook tip.
				if(!ToolsKit.isEmpty(mEnglishWords)&&next<mEnglishWords.size()){
				mEnglishWord=mEnglishWords.get(next);
				tv_cizu.setText(mEnglishWord.getMeaning());
				tv_fanggezi.setText(mEnglishWord.getWord());
				}
			} else {
				    // On failure the payload is read as BasicData; codes 1000 and 1001 get their
				    // own messages, and any other code shows nothing.
				    BasicData mBasicData=(BasicData) oj;
					if (mBasicData.getCode() == 1000) {
						ToastUtil.show(
								this,
								getString(R.string.lianzilianyin_code_1000));
					} else if (mBasicData.getCode() == 1001) {
						ToastUtil.show(
								this,
								getString(R.string.lianzilianyin_code_1001));
					}
			}
		}
		// The award reply is recognised by the start of its address.
		if(url.startsWith("http://client.app-host.example/ws/user.do?action=addMyFruit")){
			if(isSuccess){
				String content = getResources().getString(R.string.tip_congratulation_children_done_get)
						+ ff
						+ getResources().getString(R.string.tip_xflower_award);
				FlippingLoadingDialog mLoadingDialog = ToolsDialog.showDialog(this, getResources().getString(R.string.tip_practise_done), content);
			   // Only the OK button stays visible; tapping it closes the dialog and finishes the
			   // activity.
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
					finish();
				}
			});
			}else awarded=false;
		}
	}
	/**
	 * All the synthesizer listener callbacks below are empty, so speech progress, completion and
	 * errors change nothing on this screen.
	 */
	@Override
	public void onBufferProgressChanged(SpeechSynthesizer arg0, int arg1) {
		
	}
	@Override
	public void onCancel(SpeechSynthesizer arg0) {
		
	}
	@Override
	public void onError(SpeechSynthesizer arg0, SpeechError arg1) {
		
	}
	@Override
	public void onNewDataArrive(SpeechSynthesizer arg0, byte[] arg1,
			boolean arg2) {
		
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
	public void onStartWorking(SpeechSynthesizer arg0) {
		
	}
	@Override
	public void onSynthesizeFinish(SpeechSynthesizer arg0) {
		
	}

}
