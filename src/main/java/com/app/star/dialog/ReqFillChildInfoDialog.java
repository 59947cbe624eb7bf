/*
 * Collects a child's name, grade and a province/city/county choice, then on confirm asks the
 * server for the current user's group and adds the child to it. Provinces are loaded from the
 * local database when the dialog is built; cities and counties are queried on demand, filtered by
 * the id chosen one level up. The chosen ids live in checkShengFen, checkCitis and checkQuXian,
 * where 0 means nothing chosen, and picking a different higher level resets the levels below it.
 * Confirm starts a two-step exchange: the group-lookup reply in OnMessageResponse triggers the
 * add-member request, whose reply is handled by the same method.
 */
package com.app.star.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CitisModel;
import com.app.star.pojo.QuXianModel;
import com.app.star.pojo.Qun;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.ShengFenModel;
import com.app.star.util.DataUtils;
import com.app.star.util.StringUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.XUtilsDBManager;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ReqFillChildInfoDialog extends AlertDialog implements BusinessResponse {

	protected static final String TAG = ReqFillChildInfoDialog.class
			.getSimpleName();
	private TextView diqu_shengfeng, diqu_shi, diqu_xianqu;
	private EditText user_name;
	private Context mContext;
	private TextView mGradeTextView;
	private EditText mGradeEditText;
	Button btn_sure, btn_cancel;
	UserModel mUserModel = null;
	ProgressDialog dlg;
	List<ShengFenModel> mShengFenModels = new ArrayList<ShengFenModel>();
	List<CitisModel> mCitisModels = null;
	List<QuXianModel> mQuXianModels = null;
	/**
	 * Chosen region ids; 0 means not chosen yet, which onClick checks before opening a lower-level
	 * list or submitting.
	 */
	int checkShengFen = 0;
	int checkQuXian = 0;
	int checkCitis = 0;
	/**
	 * Built on confirm as "province-city-county" ids joined by hyphens and sent with the
	 * add-member request.
	 */
	String arearInfo;
	long uid;
	int gradeId;
	/**
	 * Set by getShengfenDate during construction and reused for the city and county queries, so it
	 * exists before any click.
	 */
	DbUtils db;

	public ReqFillChildInfoDialog(Context context) {
		super(context);
		mContext = context;
		// getShengfenDate runs here, so db and the province list are ready before the view is
		// built in show.
		mShengFenModels = getShengfenDate();
		uid = DataUtils.getUser(mContext).getUid();
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
	}

	/**
	 * 设置对话框的标题
	 */
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	/**
	 * 设置对话框的视图。
	 */
	protected void setView() {
		// Called from show, so the views are inflated again on each show and the fields point at
		// the latest copies.
		View view = View.inflate(mContext, R.layout.dialog_fill_child_info,
				null);
		user_name = (EditText) view.findViewById(R.id.user_name);
		diqu_shengfeng = (TextView) view.findViewById(R.id.diqu_shengfeng);
		diqu_shi = (TextView) view.findViewById(R.id.diqu_shi);
		diqu_xianqu = (TextView) view.findViewById(R.id.diqu_xianqu);
		mGradeTextView = (TextView) view.findViewById(R.id.user_grade_text);
		mGradeEditText = (EditText) view.findViewById(R.id.user_grade);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		diqu_shengfeng.setOnClickListener(mOnClickListener);
		diqu_shi.setOnClickListener(mOnClickListener);
		diqu_xianqu.setOnClickListener(mOnClickListener);
		mGradeTextView.setOnClickListener(mOnClickListener);
		btn_sure.setOnClickListener(mOnClickListener);
		btn_cancel.setOnClickListener(mOnClickListener);
		super.setView(view);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.diqu_shengfeng:
				Log.i(TAG, "======>>>diqu_shengfeng");
				if (mShengFenModels.size() == 0) {
					ToastView.makeText(mContext, "暂时没有数据").show();
					return;
				}
				// Each array index matches the list index, so the position picked in dialogDiQu
				// maps straight back to the model in DialogOnClick.
				String[] stringStrs = new String[mShengFenModels.size()];
				for (int i = 0; i < mShengFenModels.size(); i++) {
					stringStrs[i] = mShengFenModels.get(i).getProvincename();
				}
				dialogDiQu("省份", stringStrs, 1);
				break;
			case R.id.diqu_shi:
				Log.i(TAG, "======>>>diqu_shi");
				if (checkShengFen == 0) {
					ToastUtil.show(mContext, "请先选择省份");
					return;
				}
				// If the query throws, the exception is printed and the null/empty check below
				// decides whether a picker or a "no data" toast appears.
				try {
					mCitisModels = db.findAll(Selector.from(CitisModel.class)
							.where("provinceid", "=", checkShengFen));
				} catch (DbException e) {
					e.printStackTrace();
				}
				if (mCitisModels != null && mCitisModels.size() != 0) {
					String[] CitisStrs = new String[mCitisModels.size()];
					for (int i = 0; i < mCitisModels.size(); i++) {
						CitisStrs[i] = mCitisModels.get(i).getCityname();
					}
					dialogDiQu("城市", CitisStrs, 2);
				} else {
					ToastView.makeText(mContext, "暂时没有数据").show();
				}
				break;
			case R.id.diqu_xianqu:
				Log.i(TAG, "======>>>diqu_xianqu");
				if (checkShengFen == 0) {
					ToastUtil.show(mContext, "请先选择省份");
					return;
				}
				// A county list needs both a province and a city, because counties are filtered by
				// the city id.
				if (checkCitis == 0) {
					ToastUtil.show(mContext, "请先选择城市");
					return;
				}
				try {
					mQuXianModels = db.findAll(Selector.from(QuXianModel.class)
							.where("cityid", "=", checkCitis));
				} catch (DbException e) {
					e.printStackTrace();
				}
				if (mQuXianModels != null && mQuXianModels.size() != 0) {
					String[] QuXianStrs = new String[mQuXianModels.size()];
					for (int i = 0; i < mQuXianModels.size(); i++) {
						QuXianStrs[i] = mQuXianModels.get(i).getAreaname();
					}
					dialogDiQu("县(区)", QuXianStrs, 3);
				} else {
					ToastView.makeText(mContext, "暂时没有数据").show();
				}
				break;
			case R.id.btn_cancel:
				Log.i(TAG, "======>>>btn_cancel");
				dismiss();
				break;
			case R.id.btn_sure:
				Log.i(TAG, "======>>>btn_sure");
				String username = user_name.getText().toString().trim();
				// A blank name stops submission before any region or grade check.
				if (username == null || "".equals(username)) {
					ToastUtil.show(mContext, "请填写您的孩子的姓名");
					return;
				}
				// The county is not required: with province 11, city 1101 and no county, arearInfo
				// becomes "11-1101-0".
				if (checkShengFen == 0) {
					ToastUtil.show(mContext, "请将省份信息填写完整");
					return;
				}
				if (checkCitis == 0) {
					ToastUtil.show(mContext, "请将城市信息填写完整");
					return;
				}
				String gradename = mGradeTextView.getText().toString().trim();
				if (gradename == null || "".equals(gradename)) {
					ToastUtil.show(mContext, "请选择您的孩子的年级");
					return;
				} else {
					// The grade id is derived from the displayed grade name through StringUtils.
					gradeId = StringUtils.getGradeId(gradename);
				}

				arearInfo = new StringBuilder().append(checkShengFen)
						.append("-").append(checkCitis).append("-").append(checkQuXian)
						.toString();
				// Indeterminate and not cancelable; it is dismissed in OnMessageResponse when the
				// reply arrives.
				dlg = ProgressDialog.show(mContext, null, "正在处理", true, false);
				// First step of the exchange; its reply comes back through OnMessageResponse,
				// which then sends the add request.
				mUserModel.getQinRenTuanInfo(uid + "");
				break;
			case R.id.user_grade_text:
				Log.i(TAG, "======>>>user_grade_text");
				// The chosen grade is written to both the grade text view and the grade edit text;
				// confirm reads the text view.
				final String[] string = StringUtils.getGrades();
				new AlertDialog.Builder(mContext)
						.setTitle("年级选择列表")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(string, -1,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										try {
											String grade = string[which];
											mGradeEditText.setText(grade);
											mGradeTextView.setText(grade);
											dialog.dismiss();
										} catch (Exception e) {
											ToastView.makeText(mContext, "未正确选择");
										}
									}
								}).setNegativeButton("取消", null).show();

				break;
			}
		}
	};

	/**
	 * 显示对话框.
	 */
	public void show() {
		setView();
		super.show();
	}

	/**
	 * Opens the database handle, loads all provinces, and returns an empty list instead of null so
	 * that the size checks in onClick hold.
	 */
	public List<ShengFenModel> getShengfenDate() {
		// 获取dbtutils对象
		db = XUtilsDBManager.createDBUtils(mContext);
		// 查询省份数据
		try {
			mShengFenModels = db.findAll(ShengFenModel.class);
		} catch (DbException e) {
			Log.e(TAG, "query province failed", e);
		}
		if (mShengFenModels == null) {
			mShengFenModels = new ArrayList<ShengFenModel>();
		}
		return mShengFenModels;
	}

	/**
	 * tag 1, 2 or 3 tells DialogOnClick which level was picked; the items array must be in the
	 * same order as the matching model list.
	 */
	public void dialogDiQu(String diquName, final String[] diquInfos,
			final int tag) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext)
				.setTitle("选择" + diquName)// 设置标题
				.setIcon(android.R.drawable.ic_dialog_info)// 设置标题旁的图标
				.setItems(diquInfos, new DialogOnClick(tag, diquInfos))
				.setNegativeButton("取消", null);
		AlertDialog mAlertDialog = mBuilder.create();
		mAlertDialog.show();
	}

	/**
	 * Resets every region level to "not chosen".
	 */
	public void clear() {
		checkShengFen = 0;
		checkCitis = 0;
		checkQuXian = 0;
	}

	/**
	 * Maps a picked position to its model id. Choosing a different province clears city and county
	 * ids, lists and labels; for example, going from 11 to 12 zeroes everything and then stores
	 * 12. Choosing a different city clears only the county. Picking the same entry again keeps the
	 * lower levels.
	 */
	class DialogOnClick implements DialogInterface.OnClickListener {
		int tag;
		String[] diquInfos;

		public DialogOnClick(int tag, String[] diquInfos) {
			this.tag = tag;
			this.diquInfos = diquInfos;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (tag == 1) {
				if (checkShengFen != mShengFenModels.get(which).getProvinceid()) {
					clear();
					mCitisModels = null;
					mQuXianModels = null;
					diqu_shi.setText("");
					diqu_xianqu.setText("");
				}
				checkShengFen = mShengFenModels.get(which).getProvinceid();
				diqu_shengfeng.setText(diquInfos[which]);
			} else if (tag == 2) {
				if (checkCitis != mCitisModels.get(which).getCityid()) {
					checkQuXian = 0;
					mQuXianModels = null;
					diqu_xianqu.setText("");
				}
				checkCitis = mCitisModels.get(which).getCityid();
				diqu_shi.setText(diquInfos[which]);
			} else if (tag == 3) {
				checkQuXian = mQuXianModels.get(which).getAreaid();
				diqu_xianqu.setText(diquInfos[which]);
			}
		}
	}

	/**
	 * Dismisses the progress dialog and this dialog on every reply, then routes the reply by
	 * checking which fixed request address starts with url. A successful group lookup sends the
	 * add request with the group id, name, role "4", grade id and area string. A successful add
	 * whose role contains "4" shows the new account details. A failed add shows the server text,
	 * or a fallback hint if there is none.
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		dismiss();
		if ("http://client.app-host.example/ws/qun.do?action=getqun&uid={uid}".startsWith(url)) {
			if (isSuccess) {
				Qun<QunMember> q = (Qun<QunMember>) json;
				if (q != null) {
					mUserModel.getAddQunUserChild(q.getQid() + "", "",
							user_name.getText().toString().trim(), "4", gradeId
									+ "", "", arearInfo);
				}
			} else {
				ToastUtil.show(mContext, "添加失败，请到“诚信是金-亲人团管理”中添加孩子帐号");
			}
		} else if ("http://client.app-host.example/ws/qun.do?action=addquser".startsWith(url)) {
			if (isSuccess) {
				QunMember mQunMember = (QunMember) json;
				if (mQunMember.getRolecode().contains("4")) {
					AlertDialog dialog = new AlertDialog.Builder(mContext)
							.setTitle("温馨提示")
							.setMessage(
									"您的孩子帐号已添加成功，登录帐号是"
											+ mQunMember.getUsername() + "，\n"
											+ "登录密码是"
											+ mQunMember.getPassword()
											+ "，请及时修改登录密码！")
							.setPositiveButton("确定", null).create();
					dialog.show();
				}
			} else {
				ToastView
						.makeText(mContext,
								json != null ? json.toString() : "添加失败，请到“诚信是金-亲人团管理”中添加孩子帐号")
						.show();
			}
		}

	}
}
