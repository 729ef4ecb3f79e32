package com.belnotix.cut;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnotix.cut.util.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric starts GameApplication from the manifest before each test. The app keeps its state
 * in singletons, which outlive a test in Robolectric's sandbox: they are cleared after each one.
 * What the stand-ins print (Unity messages, statistic uploads) is captured.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final String[] SINGLETONS = {
            "com.belnotix.cut.SdkManager", "com.belnotix.cut.UnityPlayerActivity",
            "com.belnotix.cut.ad.SceneAdManager", "com.belnotix.cut.mini.MiniWindowManager",
            "com.belnotix.cut.notification.NotificationScheduler", "com.belnotix.cut.statistic.schedule.AlarmScheduler",
            "com.belnotix.cut.unityevent.UnityEventHandler", "com.belnotix.cut.util.AbTestManager",
            "com.belnotix.cut.util.PrefsCache", "com.belnotix.cut.util.UiHelper",
            "com.cs.bd.luckydog.core.b_2", "com.cs.statistic.StatisticsManager", "com.fungame.advertisingsdk.d.a_2"};

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    protected PrefsCache prefs;

    @Before
    public void capturePrinted() {
        System.setOut(new PrintStream(printed, true));
        prefs = PrefsCache.getInstance();
    }

    @After
    public void clearSingletons() throws Exception {
        System.setOut(stdout);
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field initialized = SdkManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
    }

    /** What the stand-ins printed so far. */
    protected String printed() {
        return printed.toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the stand-ins have printed text, or fails after 5 s. */
    protected void awaitPrinted(String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (printed().contains(text)) {
                return;
            }
            Thread.sleep(10);
        }
        fail("never printed " + text + " in:\n" + printed());
    }
}
