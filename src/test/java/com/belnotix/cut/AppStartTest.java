/*
 * Checks what app start leaves behind and what the launcher activity builds. The first test reads
 * the state GameApplication's onCreate left before the test began: the stored context, the
 * first-start time, version code 1, a statistic alarm, one pending job once the looper runs, and
 * cached A/B and mini-window data. The second test sets up UnityPlayerActivity and checks that the
 * banner container sits inside the Unity view. It then quits through the bridge and waits until
 * the guest login has stored its open id.
 */
package com.belnotix.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;

import android.view.ViewGroup;

import com.belnotix.cut.statistic.schedule.AlarmStatisticReceiver;
import com.belnotix.cut.unityevent.UnityEventHandler;
import com.belnotix.cut.util.UiHelper;
import com.fungameplay.gamesdk.GameSdkApi;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class AppStartTest extends AppTest {

    @Test
    public void startStoresFirstStartVersionSchedulesAndCachesAbData() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, GameApplication.getContext());
        assertTrue(prefs.getLong("KEY_FIRST_START_APP", 0) > 0);
        assertEquals(1, prefs.getInt("key_version_code", 0));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The next alarm's PendingIntent must target AlarmStatisticReceiver.
        assertEquals(AlarmStatisticReceiver.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // The job only appears after queued main-thread work runs, so the count is read after
        // idle.
        idle();
        assertEquals(1, context.getSystemService(JobScheduler.class).getAllPendingJobs().size());
        assertTrue(prefs.getString("key_facade_ab", "").contains("15998"));
        assertTrue(prefs.getString("key_level_ab", "").contains("16082"));
        assertTrue(prefs.getString("key_mini_activity_data", "").contains("msg_ordinal"));
    }

    @Test
    public void mainScreenShowsUnityAndAdsRegistersAndLogsIn() throws Exception {
        UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
        assertSame(activity, UnityPlayerActivity.instance);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(content.getChildAt(0), activity.adContainer.getParent());
        assertTrue(prefs.getLong("key_start_app_time", 0) > 0);
        // The command reaches the activity only when the main looper runs, hence the idle before
        // isFinishing is checked.
        UnityEventHandler.getInstance().QuitGameBridge();
        idle();
        assertTrue(activity.isFinishing());
        Field openId = UiHelper.class.getDeclaredField("openId");
        openId.setAccessible(true);
        // The login result arrives asynchronously. The loop polls every 10 ms for up to 500 tries
        // (about 5 s) while openId is still empty.
        for (int i = 0; i < 500 && "".equals(openId.get(UiHelper.getInstance())); i++) {
            Thread.sleep(10);
        }
        assertEquals(GameSdkApi.guestLogin().getOpenId(), openId.get(UiHelper.getInstance()));
    }
}
