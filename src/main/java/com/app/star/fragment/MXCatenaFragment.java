/*
 * Shows a paged list of schools in the grid supplied by CatenaFragment. onActivityCreated asks for
 * page 1 and attaches MXCatenaAdapter. Each answer reaches getCatena, which appends the schools to
 * the adapter, and each pull-to-refresh asks for the next page.
 */
package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.GridView;

import com.app.star.adapter.MXCatenaAdapter;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.SimpleSchool;
import com.app.star.util.ToolsKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 名校-列表
 */
public class MXCatenaFragment extends CatenaFragment {

    private MXCatenaAdapter mMXCatenaAdapter;
    /**
     * Page counter for this fragment, starting at 1.
     */
    protected int page = 1;
    public static Fragment newInstance() {
        MXCatenaFragment mFragment = new MXCatenaFragment();
        return mFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mExerciseModel.getSchools(page + "");

        mMXCatenaAdapter = new MXCatenaAdapter(getActivity());
        mGridView.setAdapter(mMXCatenaAdapter);
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page is advanced before the request; getCatena rolls it back if that page comes back
        // empty or the request fails.
        page++;
        Log.e("@@@", "page:" + page);
        mExerciseModel.getSchools(page + "");
    }

    @Override
    protected void getCatena(Object jo, boolean isSuccess) {
        super.getCatena(jo, isSuccess);
        if (isSuccess) {
            // On success jo is taken to be a page of schools.
            PageBean<SimpleSchool> teachers = (PageBean<SimpleSchool>) jo;
            List<SimpleSchool> mSimpleSchool = teachers.getDataList();
            if (!ToolsKit.isEmpty(mSimpleSchool)) {
                for (SimpleSchool simpleSchool : mSimpleSchool) {
                    // New schools are appended after those already shown, so each pull grows the
                    // list rather than replacing it.
                    mMXCatenaAdapter.add(simpleSchool);
                }
                mMXCatenaAdapter.notifyDataSetChanged();
            } else {
                if (page > 1) page--;
            }
        } else if (page > 1) {
            // A failed request undoes the increment as well.
            page--;
        }
        // Called on every path so the refresh indicator always stops.
        mPullRefreshGridView.onRefreshComplete();
    }

}
