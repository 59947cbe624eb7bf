/*
 * Runs a character-copying drill: it requests a word list with getFonts using ids from the
 * launching Intent, then shows each word's description and image one at a time. OnMessageResponse
 * stores the list and starts at index 0, and onClick compares the typed text with the current
 * word's name to move the shared index next forward. After the last word is written correctly, one
 * addMyFruit request is sent, and the awarded flag blocks repeats until a failed reply clears it.
 * The speak button plays the word's audio address or, lacking one, reads the name and description
 * through the shared speech synthesizer on a background thread.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.ChineseWord;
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
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 练字练音
 */
public class LianZILianYinActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener,SpeechSynthesizerListener {

	private static final String TAG = LianZILianYinActivity.class
			.getSimpleName();
	/**
	 * Award amount as text: Float.valueOf parses it for the addMyFruit request, and it is also
	 * pasted into the success message, so both show the same value.
	 */
	private String ff = "10.0";
	EditText et;
	Button btn_next;
	Button btn_chongxie;
	ImageButton ib_fayin;
	ImageView tv_fanggezi;
	private TextView tv_cizu;
	/**
	 * Word currently on screen; it stays null until a getfonts reply holds a non-empty list, and
	 * onClick treats null as having no copybook.
	 */
	ChineseWord mChineseWord;
	List<ChineseWord> mChineseWords;
	/**
	 * Loading dialog shown while getFonts runs; OnMessageResponse cancels it and sets it to null
	 * so a later reply does not cancel it again.
	 */
	ProgressDialog dlg;
	BitmapUtils mBitmapUtils;
	/**
	 * Index of mChineseWord within mChineseWords; reset to 0 on each successful getfonts reply and
	 * raised only by a correct answer that is not on the last word.
	 */
	private int next;
	/**
	 * Set before addMyFruit is sent so further taps on the last word send no second request; a
	 * failed addMyFruit reply sets it back to false to allow another try.
	 */
	private boolean awarded;
	/**
	 * Creation time, paired in onDestroy with the time of destruction to record how long the
	 * screen was open.
	 */
	private long s_time;
	@Override
	protected void onDestroy() {
		// Logs this session as an LZLY action spanning from s_time to now, before the base class
		// tears the activity down.
		ActionRecordUtils.saveAction(ActionType.LZLY.getType(), s_time,
				System.currentTimeMillis(), null, this);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_time = System.currentTimeMillis();
		setContentView(R.layout.lianzilianyin);
		new ShowFlower(this, 4);
		// Views are looked up before listeners are attached to them and before any reply can write
		// into tv_cizu or tv_fanggezi.
		initView();
		initData();
		setListener();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		// A missing userID extra gives null, which String.valueOf sends as the text "null";
		// missing integer extras default to 0.
		String uid = intent.getStringExtra("userID");
		int gradeid = intent.getIntExtra("Gradeid", 0);
		int lessonid = intent.getIntExtra("lessonid", 0);
		int termtype = intent.getIntExtra("termtype", 0);
		int unitid = intent.getIntExtra("unitid", 0);

		ExerciseModel mExerciseModel = new ExerciseModel(this);
		mExerciseModel.addResponseListener(this);
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data),
				true, true);

		// The reply arrives in OnMessageResponse, which fills mChineseWords and shows the first
		// word.
		mExerciseModel.getFonts(String.valueOf(uid), gradeid+"", termtype,
				lessonid, unitid);
		
		//初始化bitmap
		mBitmapUtils = new BitmapUtils(this);
		// The square-grid image stays visible both while a word image loads and when loading
		// fails.
		mBitmapUtils.configDefaultLoadingImage(R.drawable.lianzilianyin_fangge);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.lianzilianyin_fangge);
	    // RGB_565 stores two bytes per pixel instead of four, halving image memory.
	    mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	    
		// Scales each loaded image from 0 to full size around its center over 800 ms.
		ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(800);
		mBitmapUtils.configDefaultImageLoadAnimation(animation);
		int w = (int) getResources().getDimension(R.dimen.font_img_w);
		int h = (int) getResources().getDimension(R.dimen.font_img_h);
		// Caps decoded image size at the dimensions from resources, converted to whole pixels.
		mBitmapUtils.configDefaultBitmapMaxSize(w, h);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		et = (EditText) findViewById(R.id.et_lianzifayin);
		btn_next = (Button) findViewById(R.id.btn_lianzilianyin_next);
		btn_chongxie = (Button) findViewById(R.id.btn_lianzilianyin_chongxie);
		ib_fayin = (ImageButton) findViewById(R.id.ib_lianzilianyin_fayin);
		tv_fanggezi = (ImageView) findViewById(R.id.tv_lianzilianyin_fangge);
		tv_cizu = (TextView) findViewById(R.id.tv_lianzilianyin_cizu);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {

		btn_next.setOnClickListener(this);
		btn_chongxie.setOnClickListener(this);
		ib_fayin.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_lianzilianyin_fayin: {
			// Playback and synthesis run off the UI thread; mChineseWord is read when the thread
			// runs, so it uses whichever word is current at that moment.
			new Thread(){
				@Override
				public void run() {
					if (mChineseWord != null) {
				    	try {
					    	String url = mChineseWord.getAudio();
					    	// 没有音频地址时改用语音合成朗读
					    	if(url != null && !"http://client.star.example/ws".equals(url.trim())){
					    		AudioUtils.playAudio(url);
					    	}else {
					    		StarApplication.getSpeechSynthesizer().speak(mChineseWord.getFontname()+","+mChineseWord.getFontdesc());
							}
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    		// Any exception from playback is reported aloud with the missing-audio
				    		// message.
				    		StarApplication.getSpeechSynthesizer().speak(mContext.getResources().getString(R.string.tip_this_mp3_is_not_exist));
				    	}
			    	}
				}
				
			}.start();
			break;
		}
		case R.id.btn_lianzilianyin_chongxie: {
			// Clears only the typed text; the current word and index stay the same.
			et.getText().clear();
			break;
		}
		case R.id.btn_lianzilianyin_next: {
			if (mChineseWord != null) {
				String fontName = mChineseWord.getFontname();
				String input = et.getText().toString();
				boolean done = false;
				// Empty input shows a prompt and breaks out of the switch, skipping both the
				// comparison and the award check.
				if(input.length()==0){
					ToastUtil.show(this, getResources().getString(R.string.tip_please_write_in_writing));
					break;
				}
				// Both sides are trimmed, so surrounding spaces do not count as wrong; the input
				// is cleared only on a match.
				if (input.trim().equals(fontName.trim())) {
					et.getText().clear();
					int size = mChineseWords.size();
					if (!ToolsKit.isEmpty(mChineseWords)) {
						// A correct answer moves forward only until the last index. On the last
						// word it finishes the practice.
						if (next < size - 1) {
							// Example with three words: from next 0 and 1 a correct answer shows
							// words 1 and 2; at next 2 the test 2 < 2 fails and done becomes true.
							mChineseWord = mChineseWords.get(++next);
							tv_cizu.setText(mChineseWord.getFontdesc());
							String imgURL = mChineseWord.getImg();
							mBitmapUtils.display(tv_fanggezi, imgURL);
						} else done = true;
					}
				}else {
					ToastUtil.show(this, getResources().getString(R.string.tip_write_wrong));
				}
				
				
			    // The last word written correctly sends the addMyFruit request.
			    if(!ToolsKit.isEmpty(mChineseWords)){
				  int size = mChineseWords.size();
					// done is true only in the tap that finished the last word, and awarded keeps
					// it to one request while it stays true.
					if(done&&!awarded){
						awarded=true;
						UserModel mUserModel = new UserModel(this);
						mUserModel.addResponseListener(this);
						MyFruitInfo info = new MyFruitInfo();
						info.setType(FruitType.LZLY.getType());
						info.setFlowers(Float.valueOf(ff));
						// The user id goes through its string form to Integer.valueOf to fill the
						// int uid.
						info.setUid(Integer.valueOf(String.valueOf(DataUtils.getUser(this).getUid())));
						mUserModel.addMyFruit(info);
					}
				}
			}else {
				ToastUtil.show(this, getResources().getString(R.string.tip_none_copybook));
			}
			break;
		}
		case R.id.btn_lianzilianyin_return: {
			finish();
			break;
		}
		}

	}

	/**
	 * 模块跟服务器交互 的监听
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		System.out.println("url" + url + "json" + json + "isSuccess"
				+ isSuccess);
		// Any reply, for either request, closes the loading dialog.
		if (dlg!=null) {
			dlg.cancel();
			dlg = null;
		}
		// Replies are routed by matching the start of the request url against the getfonts
		// template text.
		if (url.startsWith("http://client.app-host.example/ws/exercise.do?action=getfonts&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}")) {
			if (isSuccess) {
				// The new list replaces any earlier one and the drill restarts from its first
				// word.
				mChineseWords = (List<ChineseWord>) json;
				next = 0;
				if (!ToolsKit.isEmpty(mChineseWords)) {
					if (next < mChineseWords.size()) {
						mChineseWord = mChineseWords.get(next);
						tv_cizu.setText(mChineseWord.getFontdesc());
						String imgURL = mChineseWord.getImg();
						mBitmapUtils.display(tv_fanggezi, imgURL);
					}
				}
			} else {
				BasicData mBasicData = (BasicData) json;
				// Failure codes 1000 and 1001 each have their own message; other codes show
				// nothing.
				if (mBasicData.getCode() == 1000) {

					ToastUtil.show(this,getString(R.string.lianzilianyin_code_1000));

				} else if (mBasicData.getCode() == 1001) {
					ToastUtil.show(this,getString(R.string.lianzilianyin_code_1001));
				}
			}
		}
		
		// On success a completion dialog with only an OK button appears, and OK also closes the
		// drill; on failure awarded is cleared so finishing the last word again resends the
		// request.
		if(url.startsWith("http://client.app-host.example/ws/user.do?action=addMyFruit")){//增加
			if(isSuccess){
			String content = getResources().getString(R.string.tip_congratulation_children_done_get)+ff+getResources().getString(R.string.tip_xflower_award);
			FlippingLoadingDialog mLoadingDialog = ToolsDialog.showDialog(this, getResources().getString(R.string.tip_practise_done), content);
			mLoadingDialog.hideUnOk();
			mLoadingDialog.hideTitle();
			mLoadingDialog.show();
			mLoadingDialog.setOnViewClickListener(new FlippingLoadingDialog.OnViewClickListener() {
				
				@Override
				public void onUnOkClick(FlippingLoadingDialog dialog, View view) {
					
					dialog.dismiss();
				}
				
				@Override
				public void onOkClick(FlippingLoadingDialog dialog, View view) {
					
					dialog.dismiss();
					finish();
				}
			});
			}else awarded=false;
		}	
	}
	/**
	 * The synthesizer callbacks below all have empty bodies, so speech events change nothing on
	 * this screen.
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
