package com.belnotix.cut;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.belnotix.cut.unityevent.UnityEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: GameApplication from the manifest, then the launcher
 * activity; then enters the game and watches a video as Unity would. Run it with the README's
 * start command; the stand-ins print on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        System.out.println("Launcher " + info.activityInfo.name);
        Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup();
        UnityEventHandler.getInstance().EnterGameBridge();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        UnityEventHandler.getInstance().WatchVideoBridge();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Banners on screen: " + UnityPlayerActivity.instance.adContainer.getChildCount());
    }
}
