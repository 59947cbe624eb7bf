/*
 * Shows a user's fruit summary counts in a fixed set of text views. onCreateView binds the views,
 * fills them from a freshly constructed FruitSummary, then registers with a new UserModel and asks
 * it for the summary. The answer comes back through OnMessageResponse, which redraws the same
 * views through initUI with subtotals, a grand total, a derived money figure and the rank. The
 * registration made here lasts until onDestroyView.
 */
package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.FruitSummary;
import com.app.star.util.FormatterUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class LJFragment2 extends Fragment implements BusinessResponse {

    public static Fragment newInstance() {
        LJFragment2 mFragment = new LJFragment2();
        return mFragment;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_lj2, container, false);
		// tv_ctjzy has no ViewInject annotation, so it is looked up by hand here; initUI later
		// attaches its click listener and needs this field to be non-null by then.
		tv_ctjzy = (TextView) view.findViewById(R.id.tv_ctjzy);
		// Injection fills the annotated TextView fields and must run before initUIDefault, which
		// writes to every one of them.
		ViewUtils.inject(this, view);
		initUIDefault();
		// Registering as a listener before sending the request lets the answer, routed by url,
		// arrive in OnMessageResponse.
		mUserModel = new UserModel(getActivity());
		mUserModel.addResponseListener(this);
		mUserModel.getMyFruitSummary();
		return view;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A summary answering after the view is gone reaches nothing; a new view asks again.
        mUserModel.removeResponseListener(this);
    }

    @Override
    public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
        // The check passes when the reported url is the tail end of this summary address;
        // responses for other urls from the shared model fall through untouched. A successful
        // response whose object is null leaves the current values on screen.
        if ("http://client.app-host.example/ws/user.do?action=getMyFruitSummary".endsWith(url)) {
            if (isSuccess) {
                FruitSummary fruitSummary = (FruitSummary) jo;
                if (fruitSummary != null) {
                    initUI(fruitSummary);
                }
            } else {
                // A failed request only shows a toast, so the values already on screen stay.
                ToastUtil.show(getActivity(), getResources().getString(R.string.tip_get_data_failure));
            }
        }
    }

    private void initUI(FruitSummary fruitSummary) {
        // The left total adds study, hobby, attainment and thanksgiving, and the right total is
        // thanksgiving alone, so thanksgiving counts on both sides. With study 3, hobby 2,
        // attainment 1 and thanksgiving 4, the left shows 10 and the right 4.
        int allLeftHeart = (fruitSummary.getGoodStudy() + fruitSummary.getGoodHobby() + fruitSummary.getGoodAttainment() + fruitSummary.getThanksGiving());
        int allRightHeart = fruitSummary.getThanksGiving();
        // The listener is attached only here, so tapping tv_ctjzy does nothing until a summary has
        // arrived.
        tv_ctjzy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toErrorCampusUI(getActivity());
            }
        });
        tv_left_all_flower.setText(String.valueOf(allLeftHeart));
        tv_good_study.setText(String.valueOf(fruitSummary.getGoodStudy()));
        tv_good_habbit.setText(String.valueOf(fruitSummary.getGoodHobby()));
        tv_good_attainment.setText(String.valueOf(fruitSummary.getGoodAttainment()));
        tv_good_evaluation.setText(String.valueOf(fruitSummary.getEvaluation()));
        tv_right_all_flower.setText(String.valueOf(allRightHeart));
        tv_good_thanks.setText(String.valueOf(fruitSummary.getThanksGiving()));
        // The grand total adds evaluation to the four counts of the left total; with the numbers
        // above and evaluation 5 it is 15.
        int allHeart = (fruitSummary.getGoodStudy() + fruitSummary.getGoodHobby() + fruitSummary.getGoodAttainment() + fruitSummary.getThanksGiving() + fruitSummary.getEvaluation());
        // The float cast keeps the fraction: 15 gives 0.03, where integer division would give 0
        // for any total under 500.
        float money = (float)allHeart/500;
        tv_good_all_income.setText(String.valueOf(allHeart));
        tv_good_star_money.setText(String.valueOf(FormatterUtils.formateDecimalWith2(money)));
        tv_all_rank.setText(String.valueOf(fruitSummary.getRank()));
    }

    /**
     * Mirrors initUI on a newly constructed FruitSummary so the views show its initial values
     * before the network answers; unlike initUI it attaches no click listener to tv_ctjzy.
     */
    private void initUIDefault() {
        FruitSummary fruitSummary = new FruitSummary();
        int allLeftHeart = (fruitSummary.getGoodStudy() + fruitSummary.getGoodHobby() + fruitSummary.getGoodAttainment() + fruitSummary.getThanksGiving());
        int allRightHeart = fruitSummary.getThanksGiving();
        tv_left_all_flower.setText(String.valueOf(allLeftHeart));
        tv_good_study.setText(String.valueOf(fruitSummary.getGoodStudy()));
        tv_good_habbit.setText(String.valueOf(fruitSummary.getGoodHobby()));
        tv_good_attainment.setText(String.valueOf(fruitSummary.getGoodAttainment()));
        tv_good_evaluation.setText(String.valueOf(fruitSummary.getEvaluation()));
        tv_right_all_flower.setText(String.valueOf(allRightHeart));
        tv_good_thanks.setText(String.valueOf(fruitSummary.getThanksGiving()));
        int allHeart = (fruitSummary.getGoodStudy() + fruitSummary.getGoodHobby() + fruitSummary.getGoodAttainment() + fruitSummary.getThanksGiving() + fruitSummary.getEvaluation());
        float money = (float)allHeart/500;
        tv_good_all_income.setText(String.valueOf(allHeart));
        tv_good_star_money.setText(String.valueOf(FormatterUtils.formateDecimalWith2(money)));
        tv_all_rank.setText(String.valueOf(fruitSummary.getRank()));
    }

    /**
     * Created anew on each onCreateView and unregistered in onDestroyView.
     */
    UserModel mUserModel;

	TextView tv_ctjzy;

    /**
     * These fields are filled by ViewUtils.inject from the matching layout ids and stay null until
     * onCreateView runs it.
     */
    @ViewInject(R.id.tv_left_all_flower)
    TextView tv_left_all_flower;
    @ViewInject(R.id.tv_good_study)
    TextView tv_good_study;
    @ViewInject(R.id.tv_good_habbit)
    TextView tv_good_habbit;
    @ViewInject(R.id.tv_good_attainment)
    TextView tv_good_attainment;
    @ViewInject(R.id.tv_good_evaluation)
    TextView tv_good_evaluation;
    @ViewInject(R.id.tv_right_all_flower)
    TextView tv_right_all_flower;
    @ViewInject(R.id.tv_good_thanks)
    TextView tv_good_thanks;
    @ViewInject(R.id.tv_good_all_income)
    TextView tv_good_all_income;
    @ViewInject(R.id.tv_good_star_money)
    TextView tv_good_star_money;
    @ViewInject(R.id.tv_all_rank)
    TextView tv_all_rank;
}
