/*
 * Decides whether a module, and optionally one of its sub-modules, may be opened, from the current
 * user's role and the shared class setting in StarApplication.mClassingSetting. Only users whose
 * role code is "4" can be refused, and only on the configured weekday between the configured start
 * and end times. Elsewhere, or when the setting or its module map is missing, or the times fail to
 * parse, the answer is true. Every refusal shows the tip_class_model toast before returning false.
 */
package com.app.star.util;

import android.content.Context;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.ui.DayDayUpActivity;
import com.app.star.ui.FlyHighActivity;
import com.app.star.ui.HappyFamilyActivity;
import com.app.star.ui.MyInfoFragmentActivity;
import com.app.star.ui.QiDianLeYuanActivity;
import com.app.star.ui.StarBBSActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ModuleOpenUtils {

    /**
     * Flag value in a module's map that marks a sub-module as allowed; any other value or a
     * missing entry counts as closed.
     */
    public static final int TYPE_CAN_OPEN = 1;
    public static final int TYPE_NOT_OPEN = 0;

    /**
     * 判断模块是否可以打开
     *
     * @param boduleCode 模块code
     */
    public static boolean isOpenModule(Context context, String boduleCode, String subModule) {
        // Starts as true, so a role-"4" user with no class setting or no module map falls through
        // and is allowed.
        boolean isOpen = true;
        if (!"4".equals(DataUtils.getUser(context).getRolecode())) {
            isOpen = true;
        } else if (StarApplication.mClassingSetting != null
                && StarApplication.mClassingSetting.getModule() != null) {
            int curweek = StarApplication.mClassingSetting.getWeekDay();
            String beginTime = StarApplication.mClassingSetting.getStartTime();
            String endtTime = StarApplication.mClassingSetting.getEndTime();
            Date nowdate = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // getDay gives 0 for Sunday up to 6 for Saturday; turning 0 into 7 gives a Monday=1 to
            // Sunday=7 scale to compare with getWeekDay, so a Sunday setting of 7 matches.
            int day = nowdate.getDay();
            if (day == 0) {
                day = 7;
            }
            if (day != curweek) {
                isOpen = true;
            } else {
                String datestr = format.format(nowdate);
                Date beginDate = null;
                Date endDate = null;
                try {
                    // Start and end are clock times joined to today's date; on a parse failure the
                    // method returns true without showing a toast.
                    beginDate = simpleDateFormat.parse(datestr + " "
                            + beginTime);
                    endDate = simpleDateFormat.parse(datestr + " " + endtTime);
                } catch (ParseException e) {
                    return true;
                }
                // Before the start or after the end lets the module open; the exact start and end
                // instants count as inside the window.
                if (nowdate.before(beginDate) || nowdate.after(endDate)) {
                    return true;
                }
                Map<String, Integer> module = StarApplication.mClassingSetting
                        .getModule().get(boduleCode);
                // A present but empty map for this module code refuses it outright, whatever the
                // sub-module.
                if (module != null && module.size() == 0) {
                    ToastUtil.show(context,
                            context.getResources().getString(
                                    R.string.tip_class_model));
                    return false;
                }

                // 判断模块是否可以打开
                if (boduleCode.equals(FlyHighActivity.class
                        .getSimpleName())
                        || boduleCode.equals(HappyFamilyActivity.class
                        .getSimpleName())
                        || boduleCode.equals(StarBBSActivity.class
                        .getSimpleName())
                        || boduleCode.equals(DayDayUpActivity.class
                        .getSimpleName())
                        || boduleCode.equals(QiDianLeYuanActivity.class
                        .getSimpleName())
                        || boduleCode.equals(MyInfoFragmentActivity.class
                        .getSimpleName())) {

                    if (subModule != null && !"".equals(subModule)) {
                        // The sub-module's flag must equal 1 (TYPE_CAN_OPEN); for example a value
                        // of 0 or a missing key refuses.
                        if (module != null && Integer.valueOf(TYPE_CAN_OPEN).equals(module.get(subModule))) {
                            isOpen = true;
                        } else {
                            ToastUtil.show(context, context.getResources().getString(R.string.tip_class_model));
                            isOpen = false;
                        }
                    } else {
                        // With no sub-module given, a non-null map is enough, because the empty
                        // case already returned above.
                        if (module != null && (module == null || module.size() != 0)) {
                            isOpen = true;
                        } else {
                            ToastUtil.show(context,
                                    context.getResources().getString(
                                            R.string.tip_class_model));
                            isOpen = false;
                        }
                    }
                } else {
                    // Module codes other than these six activity names are never restricted once
                    // the empty-map check has passed.
                    isOpen = true;
                }
            }
        }
        return isOpen;
    }

}
