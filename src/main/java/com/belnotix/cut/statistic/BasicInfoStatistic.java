/*
 * Sends one basic-info statistic record through StatisticsManager. It passes the 105 function id
 * and commerce channel string resources and the first-launch flag from AppUtils.
 */
package com.belnotix.cut.statistic;

import android.content.Context;

import com.belnotix.cut.GameApplication;
import com.belnotix.cut.R;
import com.belnotix.cut.util.AppUtils;
import com.cs.statistic.StatisticsManager;

public final class BasicInfoStatistic {

    public static void upload() {
        Context context = GameApplication.getContext();
        try {
            // Any exception from the upload is printed and swallowed, so callers such as the alarm
            // receiver never see a failure.
            StatisticsManager.getInstance(context).upLoadBasicInfoStaticData(context.getString(R.string.fungameplay_105function_id), context.getString(R.string.cfg_commerce_channel), false, false, "", AppUtils.isFirstLaunch(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
