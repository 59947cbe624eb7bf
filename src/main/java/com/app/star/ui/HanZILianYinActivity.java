/*
 * Runs a character-writing practice: onCreate asks ExerciseModel for a word list, and
 * OnMessageResponse stores it, sets the index to zero and shows the first word's description and
 * image. Each correct entry checked by the next button moves to the next word and swaps the image
 * and description. A correct entry on the last word sends a single addMyFruit request for ff
 * flowers, guarded by awarded. A successful award opens a completion dialog whose OK button closes
 * the screen; a failed award clears awarded so the next correct submit tries again. onCreate
 * stores the start time, and onDestroy saves it with the end time as an action record.
 */
package com.app.star.ui;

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
 * 汉字练习：看图写字，写对后进入下一个
 */
public class HanZILianYinActivity extends BaseActivity implements BusinessResponse ,View.OnClickListener, SpeechSynthesizerListener{
	
	private static final String TAG=HanZILianYinActivity.class.getSimpleName();

	EditText et;
	
	Button btn_next;
	Button btn_chongxie;
	
	TextView tv_fayin;
	ImageView tv_fanggezi;
	private TextView tv_cizu;
	
	BitmapUtils mBitmapUtils;//图片下载工具
	
	ChineseWord mChineseWord;
	List<ChineseWord> mChineseWords;
	TextView tv_title;
	ImageButton btn_left;
	
	/**
	 * Index into mChineseWords of the word on screen; set to 0 on each successful list response
	 * and only incremented while below size-1, so it stays a valid index.
	 */
	private int next;
	/**
	 * Set before the award request is sent, so repeated correct submits on the last word do not
	 * send a second request while this one stands; cleared again when the award response reports
	 * failure.
	 */
	private boolean awarded;
	
	/**
	 * Session start in milliseconds, set in onCreate and paired with the current time in
	 * onDestroy.
	 */
	private long s_time;
	@Override
	protected void onDestroy() {
		// Records the LZLY action from s_time to now before the base class tears the activity
		// down.
		ActionRecordUtils.saveAction(
				ActionType.LZLY.getType(), s_time,
				System.currentTimeMillis(), null,
				HanZILianYinActivity.this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_time = System.currentTimeMillis();
		setContentView(R.layout.hanzilianyin);
		
		new ShowFlower(this,4);//获取积分
		
		// initView must run before initData and setListener, because both the list response and
		// the listeners use the views it looks up.
		initView();
		initData();
		setListener();
		
	}
	/**
	 * Kept as text because it is parsed with Float.valueOf for the award request and also
	 * concatenated unchanged into the success message, so both show 10.0.
	 */
	private String ff="10.0";//小花朵
	private void initData() {
		Intent it = getIntent();
		String uid = it.getStringExtra("userID");
		int gradeid = it.getIntExtra("Gradeid", 0);
		int lessonid = it.getIntExtra("lessonid", 0);
		int termtype = it.getIntExtra("termtype", 0);
		int unitid= it.getIntExtra("unitid", 0);
		ExerciseModel mExerciseModel=new ExerciseModel(this);
		mExerciseModel.addResponseListener(this);
		// The loading dialog stays up until OnMessageResponse, which closes it first for any
		// response.
		showLoadingDialog();
		// Missing int extras default to 0 and are sent as 0.
		mExerciseModel.getFonts(String.valueOf(uid), gradeid+"", termtype, lessonid, unitid);
		//图片初始化
		mBitmapUtils = new BitmapUtils(this);
		// The empty grid drawable is both the placeholder and the failure image, so a missing
		// picture still shows a blank square.
		mBitmapUtils.configDefaultLoadingImage(R.drawable.lianzilianyin_fangge);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.lianzilianyin_fangge);
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Images grow from nothing to full size around their centre over 800 ms when loaded.
		ScaleAnimation animation =new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(800);
		mBitmapUtils.configDefaultImageLoadAnimation(animation );
		// getDimension returns pixels as a float; truncating to int gives the cap used when
		// decoding images.
		int w = (int) getResources().getDimension(R.dimen.font_img_w);//宽度
		int h = (int) getResources().getDimension(R.dimen.font_img_h);//高度
		mBitmapUtils.configDefaultBitmapMaxSize(w,h);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("汉字练习");
		
		et = (EditText) findViewById(R.id.et_lianzifayin);
		
		btn_next = (Button) findViewById(R.id.btn_lianzilianyin_next);
		btn_chongxie = (Button) findViewById(R.id.btn_lianzilianyin_chongxie);
		tv_fayin = (TextView) findViewById(R.id.ib_lianzilianyin_fayin);
		tv_fanggezi =(ImageView) findViewById(R.id.tv_lianzilianyin_fangge);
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
			// Playback or synthesis is started from a new thread so the click handler returns at
			// once; mChineseWord is read on that thread.
			new Thread(){
				public void run() {
					if (mChineseWord!=null) {
						// 发音：有音频地址时播放音频，否则用语音合成朗读
						String url=mChineseWord.getAudio();
						try {
						   	// The word's own audio plays only when its address is present and is
						   	// not the fixed base address; otherwise the name and description are
						   	// spoken joined by a comma, e.g. "大" and "大人" become "大,大人".
						   	if(url!=null&&!"http://client.app.example/ws".equals(url.trim())){
							  AudioUtils.playAudio(url);
						   	}else{
							  StarApplication.getSpeechSynthesizer().speak(mChineseWord.getFontname()+","+mChineseWord.getFontdesc());
						   	}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception from playing the audio is answered by speaking the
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
			// mChineseWord stays null until a successful response brings a non-empty list.
			if (mChineseWord==null) {
				ToastUtil.show(this, getResources().getString(R.string.tip_none_copybook));
				return;
			}
					String f=mChineseWord.getFontname();
					String x=et.getText().toString();
					// Becomes true only when the correct answer is for the last word.
					boolean done=false;
					// Empty input shows a tip and breaks out before the award check; input of only
					// spaces is not empty and goes on to the trimmed comparison.
					if (x.length()==0) {
						ToastUtil.show(this, getResources().getString(R.string.tip_please_write_in_writing));
						break;
					}else if(x.trim().equals(f.trim())){
						//2,跳到下个。。。
						//1，正确 把et 清空，显示下一个图片
						et.getText().clear();//清空EditText的内容.
						int size=mChineseWords.size();
						// Moves forward only while there is a next word. A correct answer on the
						// last word finishes the practice.
						if(!ToolsKit.isEmpty(mChineseWords)&&next<size-1){
							// With three words, next goes 0 to 1 to 2; at 2 the test 2<2 fails, so
							// the next correct answer sets done instead.
							next++;
							mChineseWord= mChineseWords.get(next);
							tv_cizu.setText(mChineseWord.getFontdesc());
							String imgURL = mChineseWord.getImg();
							mBitmapUtils.display(tv_fanggezi, imgURL);
						}else done=true;
					}else{
						// A wrong answer leaves done false, so the block below sends nothing.
						ToastUtil.show(this, getResources().getString(R.string.tip_write_wrong));
					}
					// The flowers are requested once the last word is written correctly.
					if(!ToolsKit.isEmpty(mChineseWords)){
						int size=mChineseWords.size();
						if(done&&!awarded){//如果是最后一条了。就加花
							awarded=true;
							UserModel mUserModel=new UserModel(this);
							mUserModel.addResponseListener(this);
							MyFruitInfo mMyFruitInfo=new MyFruitInfo();
							mMyFruitInfo.setType(FruitType.LZLY.getType());
							// Float.valueOf("10.0") gives 10.0f.
							mMyFruitInfo.setFlowers(Float.valueOf(ff));
							// The user id comes from the stored user and is converted to Integer
							// for the request.
							mMyFruitInfo.setUid(Integer.valueOf(String.valueOf(DataUtils.getUser(this).getUid())));
							mUserModel.addMyFruit(mMyFruitInfo);
						}
					}
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		System.out.println("url"+url+"json"+json+"isSuccess"+isSuccess);
		// Runs for both the word-list and the award responses, since both share this listener.
		closeLoadingDialog();
		// Matched by prefix against the fixed word-list request address.
		if(url.startsWith("http://client.app-host.example/ws/exercise.do?action=getfonts&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}")){
			if(isSuccess){
				// On success the payload is the word list; on failure it is a BasicData.
				mChineseWords=(List<ChineseWord>) json;
				next=0;
				// An empty list leaves mChineseWord unchanged, null on the first load, so the next
				// button then shows the no-copybook tip.
				if(!ToolsKit.isEmpty(mChineseWords)&&next<mChineseWords.size()){
					mChineseWord =mChineseWords.get(next);
					tv_cizu.setText(mChineseWord.getFontdesc());
					String imgURL = mChineseWord.getImg();
					mBitmapUtils.display(tv_fanggezi, imgURL);
				}
			}else{
				//没数据的异常
				 BasicData mBasicData=(BasicData) json;
				 // Only codes 1000 and 1001 show a toast; any other failure code passes silently.
				 if(mBasicData.getCode()==1000){
					 ToastUtil.show(this, getString(R.string.lianzilianyin_code_1000));
				 }else if(mBasicData.getCode()==1001){
					 ToastUtil.show(this, getString(R.string.lianzilianyin_code_1001));
				 }
			}
		}
		if(url.startsWith("http://client.app-host.example/ws/user.do?action=addMyFruit")){
			// Only success shows the dialog; a failure resets awarded so another correct submit
			// can send the request again.
			if(isSuccess){
				// The message shows the same ff text that was parsed for the request.
				String content = getResources().getString(R.string.tip_congratulation_children_done_get)
						+ ff
						+ getResources().getString(R.string.tip_xflower_award);
				FlippingLoadingDialog mLoadingDialog= ToolsDialog.showDialog(this, getResources().getString(R.string.tip_practise_done), content);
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
						// OK dismisses the dialog and ends the practice by finishing the activity.
						dialog.dismiss();
						finish();
					}
				});//对话框
			}else awarded=false;
		}
	}
	
	//=====================================================================================================================
	@Override
	public void onSynthesizeFinish(SpeechSynthesizer speechSynthesizer) {
		
	}
	/**
	 * These synthesizer callbacks, like onSynthesizeFinish above, have empty bodies and react to
	 * no event.
	 */
	@Override
	public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
		
	}
	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer speechSynthesizer,
			int progress) {
		
	}
	@Override
	public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {
		
	}
	@Override
	public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {
		
	}
	@Override
	public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
		
	}
	@Override
	public void onNewDataArrive(SpeechSynthesizer speechSynthesizer,
			byte[] audioData, boolean isLastData) {
		
	}
	@Override
	public void onError(SpeechSynthesizer speechSynthesizer, SpeechError speechError) {
		
	}
	@Override
	public void onCancel(SpeechSynthesizer speechSynthesizer) {
		
	}
	@Override
	public void onBufferProgressChanged(SpeechSynthesizer speechSynthesizer,
			int bufferPercent) {
		
	}
	@Override
	public void onStartWorking(SpeechSynthesizer speechSynthesizer) {
		
	}
	
}
