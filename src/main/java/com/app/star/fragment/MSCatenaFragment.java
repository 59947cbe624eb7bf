/*
 * Lists teachers in three subject columns inside the pull-to-refresh grid supplied by
 * CatenaFragment. onActivityCreated requests the first page and sets up CatenaAdapter1. Each
 * answer reaches getCatena, which hands the teacher list to dealDate to be split by subject id and
 * appended to the adapter's per-subject lists, while the page counter tracks which page to ask for
 * next. Each column's first entry is a placeholder that only carries the subject id and becomes
 * the header, and tapping a teacher name opens one of two screens depending on the user's role
 * code.
 */
package com.app.star.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.SimpleTeacher;
import com.app.star.pojo.User;
import com.app.star.ui.DayEveryWeekNanDuActivity;
import com.app.star.ui.QNXZ_TeacherChildActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CatenaAdapter1 uses a HashMap with Integer keys, so the lint suggestion to use a SparseArray is
 * silenced.
 */
@SuppressLint("UseSparseArrays")
public class MSCatenaFragment extends CatenaFragment {

    CatenaAdapter1 mMSCatenaAdapter;

    /**
     * Next page to request: it starts at 1, onRefresh raises it and getCatena lowers it again when
     * that page brings nothing.
     */
    protected int page = 1;

    public static Fragment newInstance() {
        MSCatenaFragment mFragment = new MSCatenaFragment();
        return mFragment;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mExerciseModel.getTeachers(page + "");

        mMSCatenaAdapter = new CatenaAdapter1(getActivity());
		mGridView.setVerticalSpacing(1);
		mGridView.setHorizontalSpacing(2);
		mGridView.setAdapter(mMSCatenaAdapter);

	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page is advanced before the request; an empty or failed answer rolls it back in getCatena.
        page++;
        Log.e("@@@","page:"+page);
        mExerciseModel.getTeachers(page+"");
	}
	@Override
	protected void getCatena(Object jo, boolean isSuccess) {
		// The base class handles the response first, and this override then consumes the teacher
		// page.
		super.getCatena(jo, isSuccess);
		if (isSuccess) {
            // On success jo is taken to be a page of teachers.
            PageBean<SimpleTeacher> teachers = (PageBean<SimpleTeacher>) jo;
            List<SimpleTeacher> mSimpleTeacher = teachers.getDataList();
			if (!ToolsKit.isEmpty(mSimpleTeacher)) {
                dealDate(mSimpleTeacher);
            } else {
                // Example: page 2 is loaded, a pull asks for 3, and it comes back empty, so page
                // returns to 2 and the next pull asks for 3 again. page never drops below 1.
                if(page>1)page--;
            }
		} else if (page > 1) {
			// A failed request undoes the increment as well.
			page--;
		}
		// Runs on every path so the pull-to-refresh indicator stops whether or not data arrived.
		mPullRefreshGridView.onRefreshComplete();
	}

    /**
     * Splits one page by subject id. On the first load, while the adapter is still empty, each
     * list gets a placeholder carrying only its subject id, which getView reads as the column
     * header; later pages append teachers without placeholders. Teachers with a subject id other
     * than 1, 2 or 3 are dropped. Example: a first page with subject ids 1, 2, 1, 5 yields lists
     * of sizes 3, 2 and 1, and the teacher with id 5 is not shown.
     */
    public void dealDate(List<SimpleTeacher> mSimpleTeachers) {
		List<SimpleTeacher> yuwen = new ArrayList<SimpleTeacher>();
		List<SimpleTeacher> shuxue = new ArrayList<SimpleTeacher>();
		List<SimpleTeacher> yingyu = new ArrayList<SimpleTeacher>();
		if(mMSCatenaAdapter.getCount()==0){
			SimpleTeacher mSimpleTeacher = new SimpleTeacher();
			mSimpleTeacher.setSubjectid(1);
			yuwen.add(mSimpleTeacher);

			SimpleTeacher mSimpleTeacher1 = new SimpleTeacher();
			mSimpleTeacher1.setSubjectid(2);
			shuxue.add(mSimpleTeacher1);

			SimpleTeacher mSimpleTeacher2 = new SimpleTeacher();
			mSimpleTeacher2.setSubjectid(3);
			yingyu.add(mSimpleTeacher2);
		}
		for (SimpleTeacher simpleTeacher : mSimpleTeachers) {

			if (simpleTeacher.getSubjectid() == 1) {
				yuwen.add(simpleTeacher);

			} else if (simpleTeacher.getSubjectid() == 2) {
				shuxue.add(simpleTeacher);

			} else if (simpleTeacher.getSubjectid() == 3) {
				yingyu.add(simpleTeacher);
			}
		}

		// All three keys are added even when a list is empty, so after the first load the adapter
		// holds keys 1 to 3 and getCount returns 3.
		mMSCatenaAdapter.add(1, yuwen);
		mMSCatenaAdapter.add(2, shuxue);
		mMSCatenaAdapter.add(3, yingyu);
        // One column per subject key.
        mGridView.setNumColumns(3);
        mMSCatenaAdapter.notifyDataSetChanged();
	}


    /**
     * Holds one teacher list per subject and draws each as a vertical column. Grid position p maps
     * to map key p+1, so the keys must run 1, 2, 3 without gaps, which dealDate ensures.
     */
    class CatenaAdapter1 extends BaseAdapter {

        Map<Integer, List<SimpleTeacher>> mapsdata = new HashMap<Integer, List<SimpleTeacher>>();

        Context context;

        public CatenaAdapter1(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return mapsdata.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Position 0 reads key 1, position 1 reads key 2 and position 2 reads key 3.
            List<SimpleTeacher> mSimpleTeachers = mapsdata.get(arg0 + 1);
            return mSimpleTeachers;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * A known key appends into the stored list; a new key stores the given list itself, so
         * that list's first element becomes the column's header placeholder.
         */
        public void add(int key, List<SimpleTeacher> object) {
            if (mapsdata.containsKey(key))
                mapsdata.get(key).addAll(object);
            else
                mapsdata.put(key, object);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh column is built on each call and convertView is not reused, so every redraw
            // recreates all of the column's TextViews.
            LinearLayout mLinearLayout = new LinearLayout(context);
            mLinearLayout.setOrientation(LinearLayout.VERTICAL);
            mLinearLayout
                    .setBackgroundResource(R.drawable.catena_item);
            List<SimpleTeacher> mSimpleTeachers = (List<SimpleTeacher>) getItem(position);

            // First entry is the subject header placeholder
            TextView titleView = getTextView(this.context);
            // Element 0 is the placeholder from dealDate. Its subject id picks the header text,
            // and any other id leaves the header blank.
            int subjectid = mSimpleTeachers.get(0).getSubjectid();
            if (subjectid == 1) {
                titleView.setText("语文");
            } else if (subjectid == 2) {
                titleView.setText("数学");
            } else if (subjectid == 3) {
                titleView.setText("英语");
            }
            mLinearLayout.addView(titleView);
            // Starting at index 1 skips the placeholder so it is not shown as a teacher.
            for (int i = 1; i < mSimpleTeachers.size(); i++) {
                SimpleTeacher mSimpleTeacher = mSimpleTeachers.get(i);
                TextView textView = getTextView(this.context);
                textView.setText(mSimpleTeacher.getTeacher_name());
                // The teacher is stored as the view's tag so the click handler can read back which
                // one was tapped.
                textView.setTag(mSimpleTeacher);
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        User user = DataUtils.getUser(getActivity());
                        Intent intent = null;
                        // Role code 4 opens DayEveryWeekNanDuActivity, and every other role opens
                        // QNXZ_TeacherChildActivity.
                        if (!user.getRolecode().equals("4")) {
                            intent = new Intent(
                                    getActivity(),
                                    QNXZ_TeacherChildActivity.class);

                        } else {
                            intent = new Intent(
                                    getActivity(),
                                    DayEveryWeekNanDuActivity.class);
                        }

                        SimpleTeacher mSimpleTeacher = (SimpleTeacher) v
                                .getTag();

                        // subjectid travels as a String extra and teacherid as an int extra, so
                        // the receiving screen must read them with those types.
                        String tag = mSimpleTeacher.getSubjectid() + "";
                        int tid = mSimpleTeacher.getTeacher_id();
                        intent.putExtra("subjectid", tag);
                        intent.putExtra("teacherid", tid);
                        getActivity().startActivity(intent);
                    }
                });

                mLinearLayout.addView(textView);
            }

            return mLinearLayout;
        }

        /**
         * Shared style for header and teacher cells alike: padded, black, size 20 and centered.
         */
        public TextView getTextView(Context context) {
            TextView textView = new TextView(context);
            textView.setPadding(10, 5, 10, 5);
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.xml_catena_item);
            return textView;
        }
    }
}
