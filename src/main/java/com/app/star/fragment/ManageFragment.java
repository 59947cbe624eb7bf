/*
 * Lets the user list, add, edit and delete the members of a group shown in a ListView, using a
 * form for nickname, phone, grade and a province/city/area region. The role code mCode sets the
 * form's mode: "4" adds a child and needs an SMS verification code, a grade and a region, while
 * "2" and "3" add other members and turn the SMS button into an invitation sender. Requests go out
 * through UserModel and come back asynchronously to OnMessageResponse, which tells them apart by
 * URL and then updates the adapter, the three phone-to-role maps and the host activity's member
 * list. The long-press dialog, the submit handler and the responses share state: the row index in
 * positions, the qid, uid and status strings kept as view tags, the submit button's text that
 * marks edit mode, and the chosen region ids, where 0 means nothing chosen. The city and area
 * lookups read db, which getShengfenDate assigns, and onCreateView calls that only for code "4".
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.ManageAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CitisModel;
import com.app.star.pojo.QuXianModel;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.SMSInvitationModel;
import com.app.star.pojo.ShengFenModel;
import com.app.star.pojo.User;
import com.app.star.service.SMSBroadCast;
import com.app.star.ui.ChangePasswordActivity;
import com.app.star.ui.QinRenTuanManagerHaveActiviy;
import com.app.star.util.DataUtils;
import com.app.star.util.StringUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.app.star.util.XUtilsDBManager;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements BusinessResponse so that the UserModel created in onAttach can hand every request
 * result back to OnMessageResponse on this fragment.
 */
public class ManageFragment extends Fragment implements BusinessResponse {

    @ViewInject(R.id.user_name)
    private EditText mUserEditText;

    /**
     * In edit mode its tag holds the member's qid as a string. Its text is the phone that gets
     * validated, sent a verification code or sent an SMS invitation.
     */
    @ViewInject(R.id.user_phone)
    private EditText mPhoneEditText;

    /**
     * Editable grade field. The add path for code "4" validates its text with StringUtils.isGrade,
     * and the update path turns it into gradeIndex when it names a grade.
     */
    @ViewInject(R.id.user_grade)
    private EditText mGradeEditText;

    /**
     * Read-only copy of the grade. The grade image click copies the edit field into it, and the
     * grade dialog sets both views together.
     */
    @ViewInject(R.id.user_grade_text)
    private TextView mGradeTextView;

    @ViewInject(R.id.user_grade_img)
    private ImageView mImageView;

    @ViewInject(R.id.category_listview)
    private ListView mListView;

    /**
     * Its text chooses what submit does: when it equals the qin_ren_tuan_manager_update string the
     * form updates a member, otherwise it adds one. Its tag holds the edited member's status as a
     * string.
     */
    @ViewInject(R.id.user_submit_btn)
    private Button mSubmitButton;

    /**
     * This layout and mRelativeLayoutText are shown one at a time: a long press on the grade frame
     * shows the edit layout, and a click on the grade image shows the text layout.
     */
    @ViewInject(R.id.user_grade_edit_relative)
    private RelativeLayout mRelativeLayoutEdit;

    @ViewInject(R.id.user_grade_text_relative)
    private RelativeLayout mRelativeLayoutText;

    /**
     * Requests a verification code for code "4" or starts an SMS invitation for codes "2" and "3".
     * It is disabled while a code request is pending and shows the countdown from msgAutherTimer.
     */
    @ViewInject(R.id.register_get_msg_authentication)
    private Button register_get_msg_authentication;

    @ViewInject(R.id.register_input_msg_authentication)
    private EditText register_input_msg_authentication;

    /**
     * Hidden, together with account, when the mode is code "4".
     */
    @ViewInject(R.id.ll_verfify)
    private LinearLayout ll_verfify;

    @ViewInject(R.id.account)
    private RelativeLayout account;

    /**
     * Region picker row, made visible only for code "4" and hidden for every other non-null code.
     */
    @ViewInject(R.id.diqu_lay)
    LinearLayout diqu_lay;

    @ViewInject(R.id.diqu_shi)
    private TextView diqu_shi;

    @ViewInject(R.id.diqu_xianqu)
    private TextView diqu_xianqu;

    @ViewInject(R.id.diqu_shengfeng)
    private TextView diqu_shengfeng;

    /**
     * Progress dialog shown while a verification code is requested. OnMessageResponse dismisses it
     * first thing for any response.
     */
    ProgressDialog dlg;

    /**
     * Cancels any dialog still open, so at most one is held in dlg. The last two arguments make
     * the dialog indeterminate and cancelable, so the user can close it before the response
     * arrives.
     */
    public void showMyDialog(String promitMsg) {
        if (dlg != null) {
            dlg.cancel();
        }
        dlg = ProgressDialog.show(getActivity(), null, promitMsg, true, true);
    }

    /**
     * Clears dlg only when the dialog is still showing. A dialog the user already cancelled stays
     * referenced until showMyDialog replaces it.
     */
    public void dismissDialog() {
        if (dlg != null && dlg.isShowing()) {
            dlg.cancel();
            dlg = null;
        }
    }

    /**
     * Adapter index of the row last chosen in the long-press dialog. The delete and update
     * responses read the member at this index when they arrive, so they act on whatever row sits
     * there at that moment.
     */
    private int positions;

    /**
     * Created in onAttach with this fragment registered as its response listener. Every server
     * request on this screen goes through it.
     */
    private UserModel mUserModel;

    // 亲人团管理列表
    private List<QunMember> mQunMember;

    /**
     * Role code that picks the form's mode ("2", "3" or "4"). It is set by newInstance and
     * restored from the arguments in onCreateView when the field is null.
     */
    private String mCode;

    /**
     * Built in onActivityCreated over mQunMember. The add, delete and update responses change its
     * contents and refresh the list.
     */
    private ManageAdapter mManageAdapter;

    /**
     * Phone-to-role-code map of the child members. isAutherRegisterPhone uses it to reject
     * duplicate phones, a child add is refused once it has one entry, and the add, delete and
     * update responses keep it current.
     */
    private Map<String, String> haiziQunMenbers = new HashMap<>();

    /**
     * Phone-to-role-code map of members added under role "3", filled and checked in the same way
     * as the child map.
     */
    private Map<String, String> qinrenQunMenbers = new HashMap<>();

    /**
     * Phone-to-role-code map of members added under role "2", filled and checked in the same way
     * as the child map.
     */
    private Map<String, String> laoshiQunMenbers = new HashMap<>();

    // 定时器
    private int timeCount;
    /**
     * Countdown timer behind the verification button. msgAutherTimer creates a new one on each
     * call, and the submit handler, the responses and onDestroyView cancel it.
     */
    private Timer timer;

    /**
     * Receivers for the SMS sent and delivered broadcasts that sendSMS asks for. onStart registers
     * them once and onDestroy unregisters them.
     */
    SMSBroadCast mReceiver01, mReceiver02;

    /**
     * Host activity, cast in onAttach. It supplies the group qid, the loading dialog, and the
     * member list mQunMembers that the responses keep in step with the adapter.
     */
    QinRenTuanManagerHaveActiviy activity;

    /**
     * Tapping this frame opens the grade picker, and a long press on it shows the editable grade
     * layout. It is hidden for codes "2" and "3".
     */
    @ViewInject(R.id.user_grade_frame)
    private FrameLayout user_grade_frame;

    /**
     * Local region database. Only getShengfenDate assigns it, and the city and area clicks query
     * it.
     */
    DbUtils db;
    /**
     * Provinces in the order shown by the province dialog, so a dialog index maps straight to a
     * model here.
     */
    List<ShengFenModel> mShengFenModels = new ArrayList<ShengFenModel>();
    /**
     * Cities of the chosen province, in dialog order. Each city lookup replaces the list, and it
     * is set to null when the province changes.
     */
    List<CitisModel> mCitisModels = null;
    /**
     * Areas of the chosen city, in dialog order. Each area lookup replaces the list, and it is set
     * to null when the city or the province changes.
     */
    List<QuXianModel> mQuXianModels = null;

    /**
     * Chosen province, city and area ids, where 0 means not chosen. Both submit paths send them,
     * and clear() resets all three.
     */
    int checkShengFen = 0;
    int checkQuXian = 0;
    int checkCitis = 0;
    /**
     * Grade id sent on update. It comes from the edited member, from the picker as its index plus
     * one, or from StringUtils.getGradeId when the typed text is a grade.
     */
    private int gradeIndex = 0;

    /**
     * Long press on a row offers three actions on that member: edit it in the form, delete it, or
     * open the child password change screen.
     */
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // Taken from the adapter at the pressed position. This local hides the list field of
            // the same name.
            final QunMember mQunMember = (QunMember) parent.getItemAtPosition(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                                                                  AlertDialog.THEME_HOLO_LIGHT).setTitle("更改亲人团")
                                                                                          .setIcon(android.R.drawable.ic_dialog_info)
                                                                                          .setItems(new String[]{"修改", "删除", "修改孩子密码"},
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        @Override
                                                                                                        public void onClick(DialogInterface dialog,
                                                                                                                            int which) {
                                                                                                            Log.e("@@@",
                                                                                                                  "which:"
                                                                                                                          + which);
                                                                                                            // The row index is saved before the branches run, so
                                                                                                            // it is set for every choice, the password option
                                                                                                            // included.
                                                                                                            positions = position;
                                                                                                            // Edit: fills the form from the member and switches
                                                                                                            // the button into update mode.
                                                                                                            if (which == 0) {
                                                                                                                int qid = mQunMember.getQid();
                                                                                                                long uid = mQunMember.getUid();
                                                                                                                int status = mQunMember.getStatus();
                                                                                                                // The ids are stored as strings because the submit
                                                                                                                // handler reads each tag back with a String cast.
                                                                                                                mPhoneEditText.setTag(qid + "");
                                                                                                                mUserEditText.setTag(uid + "");
                                                                                                                mSubmitButton.setTag(status + "");
                                                                                                                // Province, city and area are dereferenced directly,
                                                                                                                // so the member must carry all three. Their ids
                                                                                                                // become the current selection, so an unchanged
                                                                                                                // region passes the submit checks.
                                                                                                                ShengFenModel mShengFenModel = mQunMember.getProvince();
                                                                                                                CitisModel mCitisModel = mQunMember.getCity();
                                                                                                                QuXianModel mQuXianModel = mQunMember.getArea();
                                                                                                                diqu_shengfeng.setText(mShengFenModel.getProvincename());
                                                                                                                checkShengFen = mShengFenModel.getProvinceid();

                                                                                                                diqu_shi.setText(mCitisModel.getCityname());
                                                                                                                checkCitis = mCitisModel.getCityid();
                                                                                                                diqu_xianqu.setText(mQuXianModel.getAreaname());
                                                                                                                checkQuXian = mQuXianModel.getAreaid();
                                                                                                                String name = mQunMember.getNickname();
                                                                                                                // Name and phone replace the form text only when
                                                                                                                // non-empty. With an empty nickname, for example,
                                                                                                                // whatever was typed before stays in the name field.
                                                                                                                if (!ToolsKit.isEmpty(name)) {
                                                                                                                    mUserEditText.setText(name);
                                                                                                                }
                                                                                                                String phone = mQunMember.getPhone();
                                                                                                                if (!ToolsKit.isEmpty(phone)) {
                                                                                                                    mPhoneEditText.setText(phone);
                                                                                                                }
                                                                                                                // The member's grade id is kept in gradeIndex and
                                                                                                                // also turned into text for both grade views, so
                                                                                                                // submitting without touching the grade sends the
                                                                                                                // same id back.
                                                                                                                int id = mQunMember.getGradeid();
                                                                                                                gradeIndex = id;
                                                                                                                String grade = StringUtils.getGrade(
                                                                                                                        id);
                                                                                                                if (!ToolsKit.isEmpty(grade)) {
                                                                                                                    mGradeEditText.setText(grade);
                                                                                                                    mGradeTextView.setText(grade);
                                                                                                                }
                                                                                                                // Changing the button text is the switch the submit
                                                                                                                // handler checks to pick the update path.
                                                                                                                String update = getResources().getString(
                                                                                                                        R.string.qin_ren_tuan_manager_update);
                                                                                                                mSubmitButton.setText(update);
                                                                                                            }
                                                                                                            else if (which == 1) {
                                                                                                                // Delete: a member whose phone equals the logged-in
                                                                                                                // user's phone counts as the creator and is refused
                                                                                                                // with a toast.
                                                                                                                User user = DataUtils.getUser(
                                                                                                                        getActivity());
                                                                                                                if (mQunMember.getPhone()
                                                                                                                              .equals(user.getPhone())) {
                                                                                                                    ToastUtil.show(getActivity(),
                                                                                                                                   "创建者不能被删除!");
                                                                                                                }
                                                                                                                else {
                                                                                                                    int qid = mQunMember.getQid();
                                                                                                                    String phone = mQunMember.getPhone();
                                                                                                                    // Asynchronous delete. The delquser branch of
                                                                                                                    // OnMessageResponse removes the member at positions
                                                                                                                    // once the server answers, and it also closes the
                                                                                                                    // loading dialog opened next.
                                                                                                                    mUserModel.deleteQunUser(qid,
                                                                                                                                             phone);
                                                                                                                    activity.showLoadingDialog(
                                                                                                                            "正在删除数据");
                                                                                                                }
                                                                                                            }
                                                                                                            else if (which == 2) {
                                                                                                                // Opens the password screen with a KEY_CHILD extra.
                                                                                                                // Nothing about the chosen member is passed along.
                                                                                                                Intent intent = new Intent(
                                                                                                                        getActivity(),
                                                                                                                        ChangePasswordActivity.class);
                                                                                                                intent.putExtra("KEY_CHILD",
                                                                                                                                "KEY_CHILD");
                                                                                                                startActivity(intent);
                                                                                                            }

                                                                                                        }
                                                                                                    })
                                                                                          .setNegativeButton("取消",
                                                                                                             null);
            builder.show();
            // Returning false leaves the long press unconsumed, so the list may also deliver an
            // item click, which mOnItemClickListener ignores.
            return false;
        }
    };

    /**
     * A null or empty list is replaced by a new empty ArrayList, so mQunMember is non-null after
     * this. The code is stored in both cases. The code is also kept in the arguments so it survives
     * recreation by the system, while the list is a plain field and is not restored.
     */
    public static Fragment newInstance(List<QunMember> qunMember, String code) {
        ManageFragment fragment = new ManageFragment();
        Bundle args = new Bundle();
        args.putString("code", code);
        fragment.setArguments(args);
        if (!ToolsKit.isEmpty(qunMember)) {
            fragment.mQunMember = qunMember;
            fragment.mCode = code;
        }
        else {
            fragment.mQunMember = new ArrayList<QunMember>();
            fragment.mCode = code;
        }
        return fragment;
    }

    /**
     * Each setter replaces the map reference instead of copying it, so the caller's map is shared
     * and this fragment's puts and removes show up in it.
     */
    public void setHaiziQunMenbers(Map<String, String> haiziQunMenbers) {
        this.haiziQunMenbers = haiziQunMenbers;
    }

    public void setQinrenQunMenbers(Map<String, String> qinrenQunMenbers) {
        this.qinrenQunMenbers = qinrenQunMenbers;
    }

    public void setLaoshiQunMenbers(Map<String, String> laoshiQunMenbers) {
        this.laoshiQunMenbers = laoshiQunMenbers;
    }

    /**
     * The host must be a QinRenTuanManagerHaveActiviy, or the cast throws. Each attach creates a
     * fresh UserModel and registers this fragment as its listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mUserModel = new UserModel(activity);
        mUserModel.addResponseListener(this);
        this.activity = (QinRenTuanManagerHaveActiviy) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewUtils.inject fills every @ViewInject field and wires the @OnClick and @OnLongClick
        // methods, so nothing here may touch the views before this call.
        View view = inflater.inflate(R.layout.fragment_qrtgl_right, container, false);
        ViewUtils.inject(this, view);
        // After the system recreates the fragment, the field is null but the arguments still hold
        // the code, so it is restored from there.
        if (mCode == null && getArguments() != null) {
            mCode = getArguments().getString("code");
        }
        if (mCode != null) {
            // Child mode hides the verification and account rows, shows the region row and loads
            // the provinces from the local database, which also creates db.
            if ("4".equals(mCode)) {
                ll_verfify.setVisibility(View.GONE);
                account.setVisibility(View.GONE);
                diqu_lay.setVisibility(View.VISIBLE);
                register_input_msg_authentication.setVisibility(View.VISIBLE);
                mShengFenModels = getShengfenDate();
            }
            else {
                diqu_lay.setVisibility(View.GONE);
                register_input_msg_authentication.setVisibility(View.VISIBLE);
                register_get_msg_authentication.setText(getResources().getString(R.string.sendSMSYaoQing));
            }
        }
        return view;
    }

    /**
     * Creates db and reads every province. On a DbException the previous list is returned, which
     * at first is the empty list the field starts with.
     */
    public List<ShengFenModel> getShengfenDate() {
        db = XUtilsDBManager.createDBUtils(getActivity());
        try {
            mShengFenModels = db.findAll(ShengFenModel.class);
        }
        catch (DbException e) {
        }
        return mShengFenModels;
    }

    @OnLongClick({R.id.user_grade_frame})
    public void onViewLong(View v) {
        switch (v.getId()) {
            case R.id.user_grade_frame:
                mRelativeLayoutEdit.setVisibility(View.VISIBLE);
                mRelativeLayoutText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Single click handler for the form buttons and the region pickers. It declares DbException
     * because the city and area cases query db directly.
     */
    @OnClick({R.id.user_submit_btn, R.id.user_grade_frame, R.id.user_grade_img, R.id.register_get_msg_authentication,
              R.id.iv_province, R.id.iv_city, R.id.iv_area, R.id.diqu_shengfeng, R.id.diqu_shi, R.id.diqu_xianqu})
    public void onViewClick(View v) throws DbException {
        switch (v.getId()) {
            case R.id.iv_province:
            case R.id.diqu_shengfeng:
                // Labels are built in the same order as mShengFenModels, so the index
                // DialogOnClick receives for tag 1 picks the matching province.
                String[] stringStrs = new String[mShengFenModels.size()];
                for (int i = 0; i < mShengFenModels.size(); i++) {
                    stringStrs[i] = mShengFenModels.get(i).getProvincename();
                }
                dialogDiQu("省份", stringStrs, 1);
                break;
            case R.id.diqu_shi:
            case R.id.iv_city:
                // A city can only be chosen after a province, because the query filters cities by
                // checkShengFen.
                if (checkShengFen == 0) {
                    ToastUtil.show(getActivity(), "请先选择省份");
                    break;
                }

                // Cities of the chosen province come from the local table. The result replaces
                // mCitisModels so that dialog indices match it, and an empty result only shows a
                // toast.
                mCitisModels = db.findAll(Selector.from(CitisModel.class)
                                                  .where("provinceid", "=", checkShengFen));
                if (mCitisModels == null || mCitisModels.size() == 0) {
                    ToastView.makeText(getActivity(), "暂时没有数据")
                             .show();
                }
                else {
                    String[] CitisStrs = new String[mCitisModels.size()];
                    for (int i = 0; i < mCitisModels.size(); i++) {
                        CitisStrs[i] = mCitisModels.get(i).getCityname();
                    }
                    dialogDiQu("城市", CitisStrs, 2);
                }

                break;
            case R.id.diqu_xianqu:
            case R.id.iv_area:
                if (checkShengFen == 0) {
                    ToastUtil.show(getActivity(), "请先选择省份");
                    break;
                }
                // An area needs both a province and a city; the checks run in that order, so a
                // missing province is reported first.
                if (checkCitis == 0) {
                    ToastUtil.show(getActivity(), "请先选择城市");
                    break;
                }
                // 区县
                mQuXianModels = db.findAll(Selector.from(QuXianModel.class)
                                                   .where("cityid", "=", checkCitis));
                if (mQuXianModels == null || mQuXianModels.size() == 0) {
                    ToastView.makeText(getActivity(), "暂时没有数据")
                             .show();
                }
                else {
                    String[] QuXianStrs = new String[mQuXianModels.size()];
                    for (int i = 0; i < mQuXianModels.size(); i++) {
                        QuXianStrs[i] = mQuXianModels.get(i)
                                                     .getAreaname();
                    }
                    dialogDiQu("县(区)", QuXianStrs, 3);
                }

                break;
            case R.id.register_get_msg_authentication:
                // With no usable SIM nothing is sent and a toast explains why.
                if (!ToolsKit.isSimAvaliable(getActivity())) {
                    ToastUtil.show(getActivity(), getActivity().getResources().getString(
                            R.string.tip_sim_is_not_available));
                    break;
                }
                String phone1 = mPhoneEditText.getText()
                                             .toString();
                // Child mode: the phone must pass isAutherRegisterPhone and the daily quota kept
                // under "AddchildSMS". The button stays disabled until the SMSAUTHER response, and
                // the quota counter grows only when that response reports success.
                if (mCode.equals("4")) {
                    if (isAutherRegisterPhone(phone1)) {
                        if (DataUtils.registerMoreThreed(getActivity(), "AddchildSMS")) {
                            showMyDialog("正在获取验证码");
                            register_get_msg_authentication.setEnabled(false);
                            mUserModel.getMsgAuther(phone1);
                        }
                        else {
                            ToastUtil.show(getActivity(), "您今天的短信验证已经超过五次了，明天再来吧!");
                        }
                    }
                }
                else if (mCode.equals("3")) {
                    mUserModel.getSMSStarDownUrl();
                }
                else if (mCode.equals("2")) {
                    mUserModel.getSMSStarDownUrl();
                }
                break;
            case R.id.user_submit_btn:
                // Phone and nickname are trimmed, but the grade text is used as typed.
                String phone = mPhoneEditText.getText()
                                            .toString()
                                            .trim();
                String nickname = mUserEditText.getText()
                                               .toString()
                                               .trim();
                String update = getResources().getString(R.string.qin_ren_tuan_manager_update);
                String btn = mSubmitButton.getText()
                                          .toString();
                String gradeStr = mGradeEditText.getText()
                                                .toString();
                // Edit mode: the tags set by the long-press handler say which member is updated.
                if (btn.equals(update)) {
                    String qids = (String) mPhoneEditText.getTag();
                    String uids = (String) mUserEditText.getTag();
                    String status = (String) mSubmitButton.getTag();
                    // A nickname is always required; only the message differs for child mode.
                    if ("4".equals(mCode)) {
                        if (nickname.length() == 0) {
                            ToastUtil.show(getActivity(), "请输入孩子的真实姓名");
                            break;
                        }
                    }
                    else {
                        if (nickname.length() == 0) {
                            ToastUtil.show(getActivity(), "请输入昵称");
                            break;
                        }
                    }

                    // For every code but "2" a province and a city must be chosen. In edit mode
                    // they start as the member's own, so they pass unless a province change
                    // cleared them.
                    if (!"2".equals(mCode)) {
                        if (checkShengFen == 0) {
                            ToastUtil.show(getActivity(), "请将省份信息填写完整");
                            break;
                        }

                        if (checkCitis == 0) {
                            ToastUtil.show(getActivity(), "请将城市信息填写完整");
                            break;
                        }
                    }

                    // Child mode also needs a non-empty grade when editing.
                    if ("4".equals(mCode) && "".equals(gradeStr)) {
                        ToastUtil.show(getActivity(), "请填写您孩子的年级");
                        break;
                    }
                    // Only text that StringUtils.isGrade accepts changes gradeIndex. Text it
                    // rejects leaves the id from the member or from the picker, so a typo does not
                    // reset the grade.
                    if (StringUtils.isGrade(gradeStr)) {
                        gradeIndex = StringUtils.getGradeId(gradeStr);
                    }

                    // Sends the ids stored as tags and the grade in the grade field, whether typed
                    // or set by the grade dialog; otherwise the grade of the member being edited.
                    mUserModel.updateQunUser(qids, uids, mCode, phone, nickname, status, checkShengFen, checkCitis,
                                             checkQuXian, gradeIndex);
                    // Closed by the updatequser branch of OnMessageResponse.
                    activity.showLoadingDialog("正在提交修改的数据");
                }
                else {
                    // Add mode: child mode sends the verification code and region, the other modes
                    // only phone and nickname.
                    String grade = null;
                    String verifycode = null;
                    boolean flag = false;
                    if ("4".equals(mCode)) {
                        // The grade comes from the edit field, and flag stays false unless
                        // StringUtils.isGrade accepts it.
                        String edit = mGradeEditText.getText()
                                                    .toString();
                        String text = mGradeTextView.getText()
                                                    .toString();
                        verifycode = register_input_msg_authentication.getText()
                                                                      .toString();
                        if (edit != null) {
                            grade = edit;
                        }
                        else if (text != null) {
                            grade = text;
                        }
                        if (grade != null) {
                            flag = StringUtils.isGrade(grade);
                        }
                        // Checks run in order (name, grade, existing child, region), and the first
                        // failure shows its toast and stops the add. For example, with one phone
                        // already in haiziQunMenbers, a second child is refused before the region
                        // is checked.
                        if (nickname.length() == 0) {
                            ToastUtil.show(getActivity(), "请输入孩子的真实姓名");
                            break;
                        }
                        if (!flag) {
                            ToastView.makeText(getActivity(), "年级填写有误")
                                     .show();
                            break;
                        }
                        if (haiziQunMenbers.size() >= 1) {
                            ToastUtil.show(getActivity(), "只能添加一个孩子了!");
                            break;
                        }
                        if (checkCitis == 0 || checkShengFen == 0) {
                            ToastUtil.show(getActivity(), "请将省份城市信息填写完整!");
                            break;
                        }
                        // Stops the countdown and restores the button label before the request, so
                        // a new code can be asked for while the add is pending.
                        if (timer != null) {
                            timer.cancel();
                        }
                        register_get_msg_authentication.setEnabled(true);
                        register_get_msg_authentication.setText(getResources().getString(
                                R.string.register_get_msg_authentication));
                        // The region is sent as province-city-area ids joined by dashes. With
                        // province 11, city 1101 and no area picked this gives "11-1101-0", since
                        // the area is not required.
                        int gradeId = StringUtils.getGradeId(grade);
                        String arearInfo = checkShengFen + "-" + checkCitis + "-" + checkQuXian;
                        // The group id comes from the host activity, and the entered verification
                        // code travels with the request.
                        mUserModel.getAddQunUserChild(activity.qid + "", phone, nickname, mCode, gradeId + "",
                                                      verifycode, arearInfo);
                    }
                    else {
                        // Other roles need only a valid, unused phone, and no verification code is
                        // sent (null).
                        if (isAutherRegisterPhone(phone)) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            register_get_msg_authentication.setEnabled(true);
                            register_get_msg_authentication.setText(getResources().getString(
                                    R.string.sendSMSYaoQing));
                            mUserModel.getAddQunUser(activity.qid + "", phone, nickname, mCode, null);
                        }
                        else {
                            // An invalid phone leaves the switch before the loading dialog, since
                            // isAutherRegisterPhone has already shown its toast.
                            break;
                        }

                    }
                    // Shown for both add paths and closed in the addquser branch of
                    // OnMessageResponse.
                    activity.showLoadingDialog("正在添加数据");

                }
                break;
            case R.id.user_grade_frame:
                // The picker starts with nothing selected (-1). A pick fills both grade views and
                // sets gradeIndex to its index plus one, so the third entry gives id 3, which
                // assumes getGrades lists grades in id order from 1.
                final String[] string = StringUtils.getGrades();
                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle("年级选择列表")
                                                                                   .setIcon(android.R.drawable.ic_dialog_info)
                                                                                   .setSingleChoiceItems(string,
                                                                                                         -1,
                                                                                                         new DialogInterface.OnClickListener() {
                                                                                                             @Override
                                                                                                             public void onClick(DialogInterface dialog,
                                                                                                                                 int which) {
                                                                                                                 try {
                                                                                                                     // 获取选择的年级
                                                                                                                     String grade = string[which];
                                                                                                                     mGradeEditText.setText(
                                                                                                                             grade);
                                                                                                                     mGradeTextView.setText(
                                                                                                                             grade);
                                                                                                                     dialog.dismiss();
                                                                                                                     gradeIndex = which + 1;
                                                                                                                 }
                                                                                                                 catch (Exception e) {
                                                                                                                     ToastView.makeText(
                                                                                                                             getActivity(),
                                                                                                                             "未正确选择");
                                                                                                                 }
                                                                                                             }
                                                                                                         })
                                                                                   .setNegativeButton("取消",
                                                                                                      null)
                                                                                   .show();
                break;
            case R.id.user_grade_img:
                // Commits the typed grade to the text view and switches back to the read-only
                // layout.
                String edit = mGradeEditText.getText()
                                            .toString();
                mGradeTextView.setText(edit);
                mRelativeLayoutEdit.setVisibility(View.GONE);
                mRelativeLayoutText.setVisibility(View.VISIBLE);
                mGradeTextView.requestFocus();
                break;
        }
    }

    /**
     * 验证手机唯一性
     */
    public boolean isAutherRegisterPhone(String phone) {
        if (phone.length() != 11) {
            ToastUtil.show(getActivity(), "账号长度必须为11位数!");
            return false;
        }
        else {
            if (haiziQunMenbers.containsKey(phone)) {
                ToastUtil.show(getActivity(), "该账户已经在孩子列表中");
                return false;
            }
            else if (qinrenQunMenbers.containsKey(phone)) {
                ToastUtil.show(getActivity(), "该账户已经在亲人列表中");
                return false;
            }
            else if (laoshiQunMenbers.containsKey(phone)) {
                ToastUtil.show(getActivity(), "该账户已经在老师列表中");
                return false;
            }
        }
        return true;
    }

    /**
     * Codes "3" and "2" hide all grade controls and set role-specific hints; code "4" keeps them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if ("3".equals(mCode)) {
            mRelativeLayoutEdit.setVisibility(View.GONE);
            mRelativeLayoutText.setVisibility(View.GONE);
            user_grade_frame.setVisibility(View.GONE);

            mPhoneEditText.setHint(getResources().getString(R.string.qin_ren_tuan_manager_qr_hint));
            mUserEditText.setHint(getResources().getString(R.string.qin_ren_tuan_manager_chile_qr_hint));
        }
        else if ("2".equals(mCode)) {
            user_grade_frame.setVisibility(View.GONE);
            mRelativeLayoutEdit.setVisibility(View.GONE);
            mRelativeLayoutText.setVisibility(View.GONE);
            mPhoneEditText.setHint(getResources().getString(R.string.qin_ren_tuan_manager_ls_hint));
            mUserEditText.setHint(getResources().getString(R.string.qin_ren_tuan_manager_chile_ls_hint));

        }

        // mQunMember is null only when the fragment was not built by newInstance, for example
        // after recreation from its arguments, and then the list gets no adapter.
        if (mQunMember != null) {
            mManageAdapter = new ManageAdapter(getActivity(), mQunMember);
            if (mManageAdapter != null) {
                mListView.setAdapter(mManageAdapter);
                mListView.requestFocus();
                mListView.setFocusable(true);
                mListView.setFocusableInTouchMode(true);
                mListView.setOnItemClickListener(mOnItemClickListener);
                mListView.setOnItemLongClickListener(mOnItemLongClickListener);
            }
        }
    }

    /**
     * Item clicks are accepted but do nothing; the long press carries all row actions.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Results are told apart by URL. The add, delete and update branches pass when the endpoint
     * constant starts with url, that is, when url equals the constant or is a prefix of it. The
     * other branches need an exact match with a UrlConstant value.
     */
    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        // Any response closes the verification-code progress dialog, whichever request it answers.
        dismissDialog();
        if ("http://client.app-host.example/ws/qun.do?action=addquser".startsWith(url)) {
            activity.dismissLoadingDialog();
            // Whether it succeeds or fails, the add ends the countdown and re-enables the SMS
            // button.
            if (timer != null) {
                timer.cancel();
            }
            register_get_msg_authentication.setEnabled(true);
            if (isSuccess) {
                ToastView.makeText(getActivity(), getActivity().getResources().getString(R.string.tip_add_success))
                         .show();
                // 数据添加成功后就清空文本框数据
                mUserEditText.setText("");
                mPhoneEditText.setText("");
                mGradeEditText.setText("");
                mGradeTextView.setText("");
                register_input_msg_authentication.setText("");

                diqu_shengfeng.setText("");
                diqu_shi.setText("");
                diqu_xianqu.setText("");
                // On success the payload is the new member as returned by the server.
                QunMember mQunMember = (QunMember) json;
                // 获取添加成功的亲人团的角色id
                String qunxian = mQunMember.getRolecode();
                // The role code is tested for "4", then "3", then "2", and the first match picks
                // the map. A code containing both "3" and "4", for example, goes to the child map.
                if (qunxian.contains("4")) {
                    haiziQunMenbers.put(mQunMember.getPhone(), mQunMember.getRolecode());
                    register_get_msg_authentication.setText(getResources().getString(
                            R.string.register_get_msg_authentication));
                    // Shows the new child account's username and password from the response so the
                    // user can note them down.
                    AlertDialog dialog = new AlertDialog.Builder(getActivity(),
                                                                 AlertDialog.THEME_HOLO_LIGHT).setTitle("温馨提示")
                                                                                         .setMessage(
                                                                                                 "您的孩子帐号已添加成功，登录帐号是"
                                                                                                         + mQunMember.getUsername()
                                                                                                         + "，\n登录密码是"
                                                                                                         + mQunMember.getPassword()
                                                                                                         + "，请及时修改登录密码！")
                                                                                         .setPositiveButton("确定",
                                                                                                            null)
                                                                                         .create();
                    dialog.show();

                }
                else if (qunxian.contains("3")) {
                    qinrenQunMenbers.put(mQunMember.getPhone(), mQunMember.getRolecode());
                    register_get_msg_authentication.setText(getResources().getString(R.string.sendSMSYaoQing));

                }
                else if (qunxian.contains("2")) {
                    laoshiQunMenbers.put(mQunMember.getPhone(), mQunMember.getRolecode());
                    register_get_msg_authentication.setText(getResources().getString(R.string.sendSMSYaoQing));
                }
                // The adapter gets the member, and the host's list gets it too unless
                // ToolsKit.isEmpty reports that list empty.
                mManageAdapter.add(mQunMember);
                mManageAdapter.notifyDataSetChanged();
                mListView.invalidateViews();
                QinRenTuanManagerHaveActiviy activity = (QinRenTuanManagerHaveActiviy) getActivity();
                if (!ToolsKit.isEmpty(activity.mQunMembers)) {
                    activity.mQunMembers.add(mQunMember);
                }
            }
            else {
                // On failure the payload's text, when present, becomes the toast message.
                ToastView.makeText(getActivity(), json != null ? json.toString() : "添加失败")
                         .show();
            }
        }
        else if ("http://client.app-host.example/ws/qun.do?action=delquser".startsWith(url)) {
            activity.dismissLoadingDialog();
            if (isSuccess) {
                ToastView.makeText(getActivity(), "删除成功")
                         .show();
                // Uses the row saved by the long-press handler and removes its phone from the
                // first map that holds it, checked in the order child, role "3", role "2".
                QunMember mQunMember = mManageAdapter.getItem(positions);
                String phone = mQunMember.getPhone();
                if (haiziQunMenbers.containsKey(phone)) {
                    haiziQunMenbers.remove(phone);
                }
                else if (qinrenQunMenbers.containsKey(phone)) {
                    qinrenQunMenbers.remove(phone);
                }
                else if (laoshiQunMenbers.containsKey(phone)) {
                    laoshiQunMenbers.remove(phone);
                }
                // Removes the member from the adapter and, unless ToolsKit.isEmpty reports it
                // empty, from the host's list.
                mManageAdapter.remove(mQunMember);
                mManageAdapter.notifyDataSetChanged();
                mListView.invalidateViews();
                QinRenTuanManagerHaveActiviy activity = (QinRenTuanManagerHaveActiviy) getActivity();
                if (!ToolsKit.isEmpty(activity.mQunMembers)) {
                    activity.mQunMembers.remove(mQunMember);
                }
            }
            else {
                ToastView.makeText(getActivity(), "删除失败")
                         .show();
            }
        }
        else if ("http://client.app-host.example/ws/qun.do?action=updatequser".startsWith(url)) {
            activity.dismissLoadingDialog();
            if (isSuccess) {
                ToastView.makeText(getActivity(), "修改成功")
                         .show();
                // The new name is read before the form is cleared, then the tags are emptied and
                // the button is relabelled, which puts the form back into add mode.
                String name = mUserEditText.getText()
                                           .toString();
                mUserEditText.setText("");
                mPhoneEditText.setText("");
                mGradeEditText.setText("");
                mGradeTextView.setText("");
                mPhoneEditText.setTag("");
                mUserEditText.setTag("");
                mSubmitButton.setTag("");
                register_input_msg_authentication.setText("");
                String add = getResources().getString(R.string.qin_ren_tuan_manager_add);
                mSubmitButton.setText(add);
                // The member at positions is patched in place with the new nickname and the region
                // ids and names still shown in the form, so the list reflects the edit without
                // reloading.
                QunMember mQunMember = mManageAdapter.getItem(positions);
                mQunMember.setNickname(name);
                mQunMember.getProvince()
                          .setProvinceid(checkShengFen);
                mQunMember.getProvince()
                          .setProvincename(diqu_shengfeng.getText()
                                                         .toString());

                mQunMember.getCity()
                          .setCityid(checkCitis);
                mQunMember.getCity()
                          .setCityname(diqu_shi.getText()
                                               .toString());

                mQunMember.getArea()
                          .setAreaid(checkQuXian);
                mQunMember.getArea()
                          .setAreaname(diqu_xianqu.getText()
                                                  .toString());

                // The region texts are cleared only after being copied, while checkShengFen,
                // checkCitis and checkQuXian keep their values.
                diqu_shengfeng.setText("");
                diqu_shi.setText("");
                diqu_xianqu.setText("");

                // The entry for the phone is rewritten with the member's current role code in
                // whichever map holds it.
                String phone = mQunMember.getPhone();
                if (haiziQunMenbers.containsKey(phone)) {
                    haiziQunMenbers.put(phone, mQunMember.getRolecode());
                }
                else if (qinrenQunMenbers.containsKey(phone)) {
                    qinrenQunMenbers.put(phone, mQunMember.getRolecode());
                }
                else if (laoshiQunMenbers.containsKey(phone)) {
                    laoshiQunMenbers.put(phone, mQunMember.getRolecode());
                }
                mManageAdapter.notifyDataSetChanged();
                mListView.invalidateViews();
            }
            else {
                ToastView.makeText(getActivity(), "修改失败")
                         .show();
            }
        }
        else if (url.equals(UrlConstant.SMSAUTHER)) {
            if (timer != null) {
                timer.cancel();
            }
            // On success the send counts toward the daily quota under "AddchildSMS" and a fresh
            // 60-second countdown starts, keeping the button disabled until it ends.
            if (isSuccess) {
                ToastView toastView = ToastView.makeText(getActivity(), "请到孩子手机获取验证码，有效时间为20分钟");
                toastView.setGravity(Gravity.CENTER, 0, 0);
                toastView.show();
                DataUtils.registerAddCount(getActivity(), "AddchildSMS");
                msgAutherTimer();
            }
            else {
                // On failure the button is enabled again and relabelled so another request can be
                // made.
                register_get_msg_authentication.setEnabled(true);
                ToastUtil.show(getActivity(), "数据处理失败!");
                register_get_msg_authentication.setText(getResources().getString(
                        R.string.register_repeat_get_msg_authentication));
            }
        }
        else if (url.equals(UrlConstant.STARDOWNURL)) {
            // 获取添加好友的电话号码
            String phone1 = mPhoneEditText.getText()
                                          .toString();
            // The sender name in the invitation falls back to the user's phone when the nickname
            // is null.
            User user = DataUtils.getUser(getActivity());
            String nickName = user.getNickName();
            if (nickName == null) {
                nickName = user.getPhone();
            }
            // With the download URL the SMS includes it; if that request failed, a shorter
            // invitation without a link is still sent.
            if (isSuccess) {
                SMSInvitationModel sMSInvitationModel = (SMSInvitationModel) json;
                sendSMS(phone1, nickName + "邀请您加入亲人团,\"星道\"下载地址:" + sMSInvitationModel.getAppUrlAbouste());
            }
            else {
                sendSMS(phone1, nickName + "邀请您加入亲人团!");
            }
        }
        else if (url.equals(UrlConstant.getCitiysLists)) {
            // Server-supplied city lists take the same path as the local lookup: they replace
            // mCitisModels and open the tag-2 dialog, so indices still match.
            if (isSuccess) {
                mCitisModels = (List<CitisModel>) json;
                String[] CitisStrs = new String[mCitisModels.size()];
                for (int i = 0; i < mCitisModels.size(); i++) {
                    CitisStrs[i] = mCitisModels.get(i)
                                               .getCityname();
                }
                dialogDiQu("城市", CitisStrs, 2);
            }

        }
        else if (url.equals(UrlConstant.getQuXianLists)) {
            // Server-supplied area lists replace mQuXianModels and open the tag-3 dialog.
            if (isSuccess) {
                mQuXianModels = (List<QuXianModel>) json;
                String[] QuXianStrs = new String[mQuXianModels.size()];
                for (int i = 0; i < mQuXianModels.size(); i++) {
                    QuXianStrs[i] = mQuXianModels.get(i)
                                                 .getAreaname();
                }
                dialogDiQu("县(区)", QuXianStrs, 3);
            }
        }
    }

    // 发送短信
    public void sendSMS(String phone_number, String sms_content) {
        SmsManager smsManager = SmsManager.getDefault();
        Intent itSend = new Intent("SMS_SEND_ACTIOIN");
        Intent itDeliver = new Intent("SMS_DELIVERED_ACTION");

        PendingIntent mSendPI = PendingIntent.getBroadcast(getActivity(), 0, itSend, 0);
        PendingIntent mDeliverPI = PendingIntent.getBroadcast(getActivity(), 0, itDeliver, 0);

        try {
            // divideMessage splits text that is too long for one SMS into parts, and the parts are
            // sent as one multipart message.
            ArrayList<String> contents = smsManager.divideMessage(sms_content);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            sentIntents.add(mSendPI);
            ArrayList<PendingIntent> itDeliverIntents = new ArrayList<PendingIntent>();
            itDeliverIntents.add(mDeliverPI);
            smsManager.sendMultipartTextMessage(phone_number, null, contents, sentIntents, itDeliverIntents);
        }
        catch (Exception e) {
            ToastUtil.show(getActivity(), "短信发送失败!");
        }
    }

    /**
     * Both receivers are unregistered only when both were registered; onStart always registers
     * them as a pair.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver01 != null && mReceiver02 != null) {
            getActivity().unregisterReceiver(mReceiver01);
            getActivity().unregisterReceiver(mReceiver02);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard keeps a second onStart from registering the receivers again, since the fields
        // stay set until the fragment is destroyed.
        if (mReceiver01 != null && mReceiver02 != null) {
            return;
        }
        IntentFilter mFilter01;
        mFilter01 = new IntentFilter("SMS_SEND_ACTIOIN");
        mReceiver01 = new SMSBroadCast();
        getActivity().registerReceiver(mReceiver01, mFilter01);

        IntentFilter mFilter02 = new IntentFilter("SMS_DELIVERED_ACTION");
        mReceiver02 = new SMSBroadCast();
        getActivity().registerReceiver(mReceiver02, mFilter02);
    }

    /**
     * Counts from 60 down to 0 once a second, with the first tick right away, so the button first
     * shows 59 and is re-enabled with its normal label when the count reaches 0. The count is
     * decremented on the timer thread and the label is updated on the UI thread.
     */
    public void msgAutherTimer() {
        timeCount = 60;
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                timeCount--;
                if (timeCount <= 0) {
                    timer.cancel();
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        register_get_msg_authentication.setText("倒计时:" + timeCount + "秒");
                        if (timeCount <= 0) {
                            register_get_msg_authentication.setEnabled(true);
                            register_get_msg_authentication.setText(getResources().getString(
                                    R.string.register_get_msg_authentication));
                            timer.cancel();
                        }
                    }

                });
            }
        }, 0, 1000);

    }

    /**
     * Stops the countdown when the views go away, so no more label updates are posted to them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 选择地区
     */
    public void dialogDiQu(String diquName, String[] diquInfos, int tag) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(),
                                                               AlertDialog.THEME_HOLO_LIGHT).setTitle("选择" + diquName)
                                                                                       .setIcon(android.R.drawable.ic_dialog_info)
                                                                                       .setItems(diquInfos,
                                                                                                 new DialogOnClick(
                                                                                                         tag,
                                                                                                         diquInfos))
                                                                                       .setNegativeButton("取消", null);
        AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.show();

    }

    /**
     * Dialog item handler that maps the picked index to a model id in the list for its level and
     * writes the label into the matching text view.
     */
    class DialogOnClick implements DialogInterface.OnClickListener {
        int tag = 0;
        String[] diquInfos;

        public DialogOnClick(int tag, String[] diquInfos) {
            this.tag = tag;
            this.diquInfos = diquInfos;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (tag == 1) {
                // Picking a different province resets all three ids, drops the city and area lists
                // and clears their texts; picking the same province keeps the city and area. The
                // new province id is set after the reset, so it survives clear().
                if (checkShengFen != mShengFenModels.get(which)
                                                    .getProvinceid()) {
                    clear();

                    mCitisModels = null;

                    mQuXianModels = null;

                    diqu_shi.setText("");

                    diqu_xianqu.setText("");

                }
                checkShengFen = mShengFenModels.get(which)
                                               .getProvinceid();
                diqu_shengfeng.setText(diquInfos[which]);

            }
            else if (tag == 2) {

                // A different city resets only the area, so a province change followed by a city
                // pick still needs a new area pick.
                if (checkCitis != mCitisModels.get(which)
                                              .getCityid()) {
                    checkQuXian = 0;
                    mQuXianModels = null;
                    diqu_xianqu.setText("");
                }
                checkCitis = mCitisModels.get(which)
                                         .getCityid();
                diqu_shi.setText(diquInfos[which]);

            }
            else if (tag == 3) {
                // The area is the last level, so picking it resets nothing.
                checkQuXian = mQuXianModels.get(which)
                                           .getAreaid();
                diqu_xianqu.setText(diquInfos[which]);

            }

        }
    }

    /**
     * Sets all three region ids back to 0, the value the submit and lookup checks read as not
     * chosen.
     */
    public void clear() {
        checkShengFen = 0;
        checkCitis = 0;
        checkQuXian = 0;
    }

}
