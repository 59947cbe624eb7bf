package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.app.star.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The icon grid the menu screens declare in their layouts. Each set*Fragment method puts one menu
 * in the grid and sets currentShowTag, so the host knows which menu a tap belongs to: "1" the
 * whole-family menu, "2" its family interaction menu, "3" its money menu, "5" its voice lecture
 * menu, "6" fly higher, "7" interests, "4" the kids' paradise grid given by its host. The order of
 * each menu is the order its host's click handler expects.
 */
public class GridViewFragment extends Fragment {

	public String currentShowTag = "";

	private GridView mGridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_common_gridview, container, false);
		mGridView = (GridView) view.findViewById(R.id.gv_content);
		return view;
	}

	public GridView getGridView() {
		return mGridView;
	}

	/** 全家总动员: interaction, money, good learning, voice lectures. */
	public void setFamilysStoryFragment() {
		currentShowTag = "1";
		setMenu(3, new String[] { "全家来互动", "全家来理财", getString(R.string.title_sp_online_to_offline), "音声讲堂" },
				new int[] { R.drawable.whole_family_icon_drama_default, R.drawable.whole_family_icon_treasury_default,
						R.drawable.selector_daydayup_offline_tutoring, R.drawable.selector_daydayup_special_video });
	}

	/** 全家来互动. */
	public void setFamilysActionFragment() {
		currentShowTag = "2";
		setMenu(3, new String[] { getString(R.string.tip_the_solicitation_of_creative),
				getString(R.string.tip_activity_of_treasure), getString(R.string.tip_the_whole_family_to_show) },
				new int[] { R.drawable.whole_family_icon_script_default, R.drawable.whole_family_icon_drama_default,
						R.drawable.whole_family_icon_family_show_default });
	}

	/** 全家来理财. */
	public void setFamilysLiCaiFragment() {
		currentShowTag = "3";
		setMenu(3, new String[] { getString(R.string.tip_collect_money_tricks), getString(R.string.tip_wealth_treasure),
				getString(R.string.tip_financial_elite_show) },
				new int[] { R.drawable.whole_family_icon_idea_default, R.drawable.whole_family_icon_treasury_default,
						R.drawable.whole_family_icon_cream_default });
	}

	/** 音声讲堂: expert lectures, films. */
	public void setFamilysVoiceFragment() {
		currentShowTag = "5";
		setMenu(2, new String[] { "专家讲座", getString(R.string.title_iw_entertainment_film) },
				new int[] { R.drawable.selector_daydayup_special_video, R.drawable.icon_film_and_television_film_dis });
	}

	/** 飞得更高: star activities, ideas, interests, better education, knowledge contest. */
	public void setFeiDeGengGaoFragment() {
		currentShowTag = "6";
		setMenu(3, new String[] { getString(R.string.title_fh_activity), getString(R.string.title_fh_idea),
				getString(R.string.title_fh_interest), getString(R.string.title_fh_better),
				getString(R.string.title_fh_knowledge_contest) },
				new int[] { R.drawable.selector_fly_high_star_activity, R.drawable.selector_fly_high_idea,
						R.drawable.selector_fly_high_interests, R.drawable.icon_better_education,
						R.drawable.selector_fly_high_competition });
	}

	/** 兴趣爱好: the ten interest pages, in the order of InsteresActivity's page codes. */
	public void setXingQuAiHaoFragment() {
		currentShowTag = "7";
		setMenu(3, new String[] { "象棋爱好", "球类爱好", "手工爱好", "太极世界", "乐器爱好", "小小摄影师", "爱读名诗", "绘画小屋",
				"书法天地", "小舞精灵" },
				new int[] { R.drawable.img_fly_xqah, R.drawable.img_fly_qlah, R.drawable.img_fly_sgah,
						R.drawable.img_fly_tjsj, R.drawable.img_fly_yqah, R.drawable.img_fly_xxsys,
						R.drawable.img_fly_adms, R.drawable.img_fly_hhxw, R.drawable.img_fly_sftd,
						R.drawable.img_fly_xwjl });
	}

	/** 怡乐园: the host's own adapter in numColumns columns. */
	public void setYiLeYuanFragment(BaseAdapter adapter, int numColumns) {
		currentShowTag = "4";
		mGridView.setNumColumns(numColumns);
		mGridView.setAdapter(adapter);
	}

	private void setMenu(int numColumns, String[] texts, int[] images) {
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < texts.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", images[i]);
			map.put("ItemText", texts[i]);
			items.add(map);
		}
		mGridView.setNumColumns(numColumns);
		mGridView.setAdapter(new SimpleAdapter(getActivity(), items, R.layout.common_gridview_item,
				new String[] { "ItemImage", "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText }));
	}
}
