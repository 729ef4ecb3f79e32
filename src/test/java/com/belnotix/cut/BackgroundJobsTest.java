/*
 * Exercises the app's background work through broadcasts, services, alarms and scheduled jobs. It
 * covers the mini window opened on unlock, notification alarms, statistic uploads, A/B config
 * fetching, the buy-channel refresh, daemon services, and the day and version helpers in AppUtils.
 * The helpers fake time away by back-dating key_start_app_time, deliver a broadcast and drain the
 * main looper, and take the next started activity. They also build a MiniActivity from an intent
 * and wait for the statistic handler to catch up. Each test starts from a freshly created
 * GameApplication.
 */
package com.belnotix.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.belnotix.cut.daemon.DaemonReceiver;
import com.belnotix.cut.daemon.DaemonService;
import com.belnotix.cut.daemon.MainReceiver;
import com.belnotix.cut.daemon.MainService;
import com.belnotix.cut.mini.MiniActivity;
import com.belnotix.cut.mini.MiniWindowManager;
import com.belnotix.cut.notification.NotificationJobService;
import com.belnotix.cut.notification.NotificationService;
import com.belnotix.cut.statistic.StatisticHandler;
import com.belnotix.cut.statistic.schedule.AlarmScheduler;
import com.belnotix.cut.statistic.schedule.AlarmStatisticReceiver;
import com.belnotix.cut.util.AbTestManager;
import com.belnotix.cut.util.AppUtils;
import com.cs.bd.ad.AdSdkApi;
import com.fungame.advertisingsdk.c_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 8 to 14 of GAPS.md: the app's background work. */
public class BackgroundJobsTest extends AppTest {
    /**
     * Action of the notification alarm broadcast. It is also aimed at the daemon receivers to show
     * that they ignore it.
     */
    static final String ALARM = "com.freepuzzlegames.logoguessing.quiz.ALARM";
    final Application app = RuntimeEnvironment.getApplication();
    final JobScheduler jobs = app.getSystemService(JobScheduler.class);

    /**
     * Back-dates the last start by the given hours; 3 gives now minus 10,800,000 ms. The L suffix
     * makes the product long, so it cannot overflow int, which would happen above about 596 hours.
     */
    void away(int hours) {
        prefs.putLong("key_start_app_time", System.currentTimeMillis() - hours * 3_600_000L);
    }

    /**
     * Receivers run on the main looper, so the intent has been delivered by the time idle returns.
     */
    void send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    /**
     * Removes and returns the next activity start the app made, or null when there is none.
     */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    MiniActivity mini(Intent intent) {
        return Robolectric.buildActivity(MiniActivity.class, intent).setup().get();
    }

    /**
     * Assumes the pending job has id 0. With no such job, this throws a NullPointerException.
     */
    String jobService() {
        return jobs.getPendingJob(0).getService().getClassName();
    }

    /**
     * Posts a marker to StatisticHandler and waits up to 5 s for it to run. Work posted before the
     * marker is expected to have run by then.
     */
    static void statisticsDone() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        StatisticHandler.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void unlockAfterHoursAwayOpensMiniWindowWhichReportsClickAndClose() throws Exception {
        // Draining the looper lets start-up schedule the notification job.
        idle();
        assertEquals(NotificationJobService.class.getName(), jobService());
        // The job must be running so that the unlock broadcasts below are heard.
        assertTrue(Robolectric.setupService(NotificationJobService.class).onStartJob(null));
        // Three hours away leads to style one. The 25 hours further down leads to style two, with
        // an image.
        away(3);
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(prefs.getLong("key_time_for_server", 0) > 0);
        MiniActivity one = mini(started());
        assertEquals(View.VISIBLE, one.findViewById(R.id.style_one).getVisibility());
        one.findViewById(R.id.style_one_btn).performClick();
        assertEquals(UnityPlayerActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(one.isFinishing());
        // The click statistic is reported asynchronously, so the test waits for its line.
        awaitPrinted("cc_callback_click||1||1||1||");

        // Style two needs its image to download. A local HTTP server on a free port answers every
        // path with a 4x4 PNG, and the cached mini data is rewritten so its image URLs point
        // there.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            png.writeTo(exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        try {
            prefs.putString("key_mini_activity_data", prefs.getString("key_mini_activity_data", "")
                    .replace("https:", "http:").replace("images.example", "127.0.0.1:" + server.getAddress().getPort()));
            away(25);
            // SCREEN_OFF comes before the second unlock, as when a device locks and is unlocked
            // again.
            send(new Intent(Intent.ACTION_SCREEN_OFF));
            send(new Intent(Intent.ACTION_USER_PRESENT));
            awaitPrinted("cc_callback_show||1||3||2||");
        } finally {
            // Stopped in finally, so the port is freed even when the wait fails.
            server.stop(0);
        }
        Intent intent = started();
        MiniActivity two = mini(intent);
        assertEquals(View.VISIBLE, two.findViewById(R.id.style_two).getVisibility());
        two.findViewById(R.id.style_two_close).performClick();
        assertTrue(two.isFinishing());
        awaitPrinted("cc_callback_close||1||3||2||");
        // A third window built from the same intent and left alone must finish by itself within 10
        // s of looper time.
        MiniActivity idleOne = mini(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(idleOne.isFinishing());
    }

    @Test
    public void notificationAlarmReportsClickClearsNotificationsAndCountsLaterShows() throws Exception {
        Robolectric.setupService(NotificationJobService.class).onStartJob(null);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A posted notification that handling the alarm must clear.
        notifications.notify(1, new Notification());
        // Seeding the counter at 2 makes the alarm's increment show as 3.
        prefs.putInt("key_notification_later_show_times", 2);
        // The click_type value 7 must come back in the reported cc_push_click line.
        send(new Intent(ALARM).putExtra("click_type", "7"));
        awaitPrinted("cc_push_click||1||null||7||");
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(prefs.getFlag("key_notification_show_again"));
        assertEquals(3, prefs.getInt("key_notification_later_show_times", 0));
    }

    @Test
    public void stoppedJobAndNotificationServiceKeepScreenReceiverRegistered() {
        idle();
        // Cancelling first proves that onStopJob itself schedules the job again.
        jobs.cancelAll();
        // Returning true from onStopJob asks JobScheduler to reschedule the job.
        assertTrue(Robolectric.setupService(NotificationJobService.class).onStopJob(null));
        idle();
        assertEquals(NotificationJobService.class.getName(), jobService());
        jobs.cancelAll();
        // With the job cancelled, a running NotificationService must still keep the alarm handled,
        // since the counter reaches 1. Destroying the service must put the job back.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        Robolectric.setupService(NotificationJobService.class).onStartJob(null);
        send(new Intent(ALARM));
        assertEquals(1, prefs.getInt("key_notification_later_show_times", 0));
        service.destroy();
        idle();
        assertEquals(NotificationJobService.class.getName(), jobService());
    }

    @Test
    public void statisticAlarmUploadsBasicInfoOnceAndSetsNextAlarmEightHoursOn() throws Exception {
        long before = System.currentTimeMillis();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // First an intent with the statistic action but no KEY_STATISTIC_TYPE, then one with type
        // 45. Neither may upload basic info.
        Intent other = new Intent(AlarmScheduler.statisticAction).setClass(app, AlarmStatisticReceiver.class);
        send(other);
        send(new Intent(other).putExtra(AlarmScheduler.KEY_STATISTIC_TYPE, 45));
        statisticsDone();
        assertFalse(printed().contains("Statistic <- 19"));
        // Firing the scheduled alarm's own PendingIntent is what must upload basic info and set
        // the next alarm.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        idle();
        statisticsDone();
        assertTrue(prefs.getLastUploadTime() >= before);
        // 8 hours is 28,800,000 ms after the stored last upload time.
        assertEquals(prefs.getLastUploadTime() + 8 * 3_600_000L, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        // split yields two pieces when the marker occurs exactly once with text after it, so
        // exactly one upload happened.
        assertEquals(2, printed().split("Statistic <- 19").length);
    }

    @Test
    public void abConfigFailureKeepsDefaultsAnswerIsCachedReportedOncePerChangeAndSaved() throws Exception {
        // ABTEST_SERVER_FILE names the file the A/B fetch reads, and deleting it makes the fetch
        // fail. finally restores it from stubs/abtest-server.json whatever happens.
        Path copy = Paths.get(System.getenv("ABTEST_SERVER_FILE"));
        try {
            Files.delete(copy);
            idle();
        } finally {
            Files.copy(Paths.get("stubs/abtest-server.json"), copy, StandardCopyOption.REPLACE_EXISTING);
        }
        // After the failed fetch, the default configs stay in place and no mini data is cached.
        assertTrue(prefs.getFacadeAbConfig().contains("15997"));
        assertTrue(prefs.getLevelAbConfig().contains("16081"));
        assertEquals("", prefs.getString("key_mini_activity_data", ""));
        // With an id already stored under key_abtest_id848, the fetch must report a status only
        // for 842.
        prefs.putInt("key_abtest_id848", 3102);
        AbTestManager.getInstance().fetchAbTestConfig();
        idle();
        assertTrue(prefs.getFacadeAbConfig().contains("15998"));
        assertTrue(prefs.getLevelAbConfig().contains("16082"));
        assertTrue(prefs.getString("key_mini_activity_data", "").contains("daily prize"));
        SharedPreferences ids = app.getSharedPreferences("abtest_ids", 0);
        assertEquals(3101, ids.getInt("abtest_id_842", 0));
        assertEquals(13, ids.getInt("filter_id_449", 0));
        awaitPrinted("cc_ab_status||1||842||3101||");
        assertFalse(printed().contains("||848||"));
        // A server answer with a new abtest_id for 842 and only a level config for 848. The facade
        // config must keep its earlier value, while the level config and the saved id update.
        Files.write(copy, "{\"infos_842\": {\"abtest_id\": 3104}, \"infos_848\": {\"cfgs\": [{\"cfg_id\": 16083}]}}".getBytes());
        try {
            AbTestManager.getInstance().fetchAbTestConfig();
            idle();
        } finally {
            Files.copy(Paths.get("stubs/abtest-server.json"), copy, StandardCopyOption.REPLACE_EXISTING);
        }
        assertEquals(3104, ids.getInt("abtest_id_842", 0));
        assertTrue(prefs.getFacadeAbConfig().contains("15998"));
        assertTrue(prefs.getLevelAbConfig().contains("16083"));
    }

    @Test
    public void settledBuyChannelRefreshesAdParamsSceneSdkAbConfigAndLuckyDog() {
        // The buy channel is empty until attribution settles.
        assertEquals("", AdSdkApi.clientParams.buyChannel);
        int answers = 0;
        // Runs main-thread tasks one at a time and blanks key_facade_ab before each, so every task
        // that writes the facade config is counted. Exactly two such writes are expected.
        for (ShadowLooper main = shadowOf(Looper.getMainLooper()); !main.isIdle(); ) {
            prefs.putString("key_facade_ab", "");
            main.runOneTask();
            answers += prefs.getString("key_facade_ab", "").isEmpty() ? 0 : 1;
        }
        assertEquals(2, answers);
        assertEquals("organic", AdSdkApi.clientParams.buyChannel);
        assertEquals(prefs.getLong("KEY_FIRST_START_APP", 0), AdSdkApi.clientParams.firstLaunchTime);
        assertEquals("organic", c_2.params.buyChannel);
        assertEquals("organic", com.cs.bd.luckydog.core.b_2.a(app).config.mBuyChannel);
    }

    @Test
    public void daemonServicesStayStickyAndReceiversIgnoreBroadcasts() {
        // START_STICKY asks the system to recreate the service after it is killed.
        assertEquals(Service.START_STICKY, Robolectric.setupService(DaemonService.class).onStartCommand(null, 0, 1));
        assertEquals(Service.START_STICKY, Robolectric.setupService(MainService.class).onStartCommand(null, 0, 1));
        // The alarm action is aimed explicitly at each daemon receiver. Neither may start an
        // activity or a service.
        send(new Intent(ALARM).setClass(app, DaemonReceiver.class));
        send(new Intent(ALARM).setClass(app, MainReceiver.class));
        assertNull(started());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void miniEntryFollowsOfflineHoursByIndexAndNeverStepsBack() {
        idle();
        MiniWindowManager window = MiniWindowManager.getInstance();
        // Hours away for each round and the content expected, where null means no window opened.
        // The second round at 3 hours opens nothing, and the stored index ends at 3.
        int[] hours = {1, 3, 3, 7};
        String[] shown = {null, "Your puzzles are waiting!", null, "A new level is ready."};
        for (int i = 0; i < hours.length; i++) {
            away(hours[i]);
            window.loadData(System.currentTimeMillis());
            assertEquals(shown[i], started() == null ? null : window.content);
        }
        assertEquals(3, prefs.getInt("key_mini_data_index", 0));
    }

    @Test
    public void styleTwoWithoutImageNeverOpensAndFallsBackToStyleOne() {
        idle();
        // Removes every https URL from the cached data, leaving style two with no image.
        prefs.putString("key_mini_activity_data", prefs.getString("key_mini_activity_data", "").replaceAll("https[^\"]*", ""));
        away(25);
        MiniWindowManager window = MiniWindowManager.getInstance();
        window.loadData(System.currentTimeMillis());
        // At 25 hours the manager picks style 2, yet no window starts. A MiniActivity opened
        // without an intent shows style one.
        assertNull(started());
        assertEquals(2, window.style);
        assertEquals(View.VISIBLE, mini(null).findViewById(R.id.style_one).getVisibility());
    }

    @Test
    public void daysCountLocalMidnightsAndRetentionStartsAtOne() {
        TimeZone zone = TimeZone.getDefault();
        // The zone has a daylight saving change between the sample times. It is restored in
        // finally so later tests keep the default.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // One minute before and one minute after local midnight is one day apart, and
            // reversing the order gives -1. The span across the clock change counts seven local
            // midnights even though under six days of real time pass.
            long monday = OffsetDateTime.parse("2026-03-23T23:59+01:00").toInstant().toEpochMilli();
            long tuesday = OffsetDateTime.parse("2026-03-24T00:01+01:00").toInstant().toEpochMilli();
            long afterDst = OffsetDateTime.parse("2026-03-30T00:01+02:00").toInstant().toEpochMilli();
            assertEquals(1, AppUtils.daysBetween(monday, tuesday));
            assertEquals(-1, AppUtils.daysBetween(tuesday, monday));
            assertEquals(7, AppUtils.daysBetween(monday, afterDst));
        } finally {
            TimeZone.setDefault(zone);
        }
        // A first start two days ago gives retention 3, because the first day counts as 1.
        prefs.putLong("KEY_FIRST_START_APP", ZonedDateTime.now().minusDays(2).toInstant().toEpochMilli());
        assertEquals(3, AppUtils.getRetentionDays(app));
    }

    @Test
    public void firstLaunchAndVersionChangeFollowTheStoredVersionCode() {
        // The app stored version code 1 at start. Storing 2 must read as a version change, and 0
        // must read as a first launch rather than a change.
        assertFalse(AppUtils.isFirstLaunch());
        assertFalse(AppUtils.isVersionChanged(app));
        prefs.putInt("key_version_code", 2);
        assertTrue(AppUtils.isVersionChanged(app));
        prefs.putInt("key_version_code", 0);
        assertTrue(AppUtils.isFirstLaunch());
        assertFalse(AppUtils.isVersionChanged(app));
    }
}
