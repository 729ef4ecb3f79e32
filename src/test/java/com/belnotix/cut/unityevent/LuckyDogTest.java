/*
 * Drives the lucky-dog features through UnityEventHandler and checks three things: toasts, replies
 * printed as PlatformToUnity.Response lines, and LuckyDogService starts. notReady drains start-up
 * work and then puts the SDK into the state its comment names. Replies arrive asynchronously, so
 * the tests wait for each printed line before checking it.
 */
package com.belnotix.cut.unityevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belnotix.cut.AppTest;
import com.cs.bd.luckydog.core.b_2;
import com.cs.bd.luckydog.core.d_2;
import com.cs.bd.luckydog.core.service.LuckyDogService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class LuckyDogTest extends AppTest {
    private final UnityEventHandler unity = UnityEventHandler.getInstance();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Every reply has this prefix, then a code, a colon and the payload: 104 for credits, 105 for
     * a lottery and 106 for currency.
     */
    private static final String REPLY = "PlatformToUnity.Response(";

    /** As the app sees an SDK whose config was never set (after attribution has re-set it). */
    private static b_2 notReady() {
        idle();
        b_2 dog = b_2.a(RuntimeEnvironment.getApplication());
        dog.a((d_2) null);
        dog.b();
        return dog;
    }

    @Test
    public void readyAndSlotChecksToastAndRestartWhenNotReady() {
        // While ready, slots 1 and 3 pass without a toast, and slot 4 shows the busy toast.
        assertTrue(unity.LuckyDogIsReady());
        assertTrue(unity.SlotIsReady(1) && unity.SlotIsReady(3));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(unity.SlotIsReady(4));
        assertEquals("Server is busy", ShadowToast.getTextOfLatestToast());

        b_2 dog = notReady();
        assertFalse(unity.LuckyDogIsReady());
        assertFalse(unity.SlotIsReady(1));
        // Three toasts so far: one for slot 4, then one for each of the two not-ready checks.
        assertEquals(3, ShadowToast.shownToastCount());
        // Once a config is set again, the first check still answers false and restarts the SDK.
        // The second check finds it ready.
        dog.a(new d_2());
        assertFalse(unity.LuckyDogIsReady());
        assertTrue("restarted", unity.LuckyDogIsReady());
    }

    @Test
    public void getCreditsAndCurrencyReply() throws Exception {
        unity.GetCredits();
        awaitPrinted(REPLY + "104:{\"credits\":0})");
        unity.GetCurrency();
        awaitPrinted(REPLY + "106:0.001)");
    }

    @Test
    public void lotteryPrizeAddsToCreditsAndFailedDrawRepliesEmpty() throws Exception {
        unity.StartLottery(2);
        awaitPrinted(REPLY + "105:{");
        String out = printed();
        // The payload starts after the prefix and the four characters "105:", and ends at the ")"
        // before the newline.
        int at = out.indexOf(REPLY + "105:") + REPLY.length() + 4;
        JSONObject prize = new JSONObject(out.substring(at, out.indexOf(")\n", at)));
        long credits = prize.getLong("credits");
        assertEquals(2, prize.getInt("lottery_type"));
        // The prize must be 1 to 20 credits for lottery type 2. Credits start at 0, so GetCredits
        // must then report exactly that prize.
        assertTrue(credits >= 1 && credits <= 20);
        unity.GetCredits();
        awaitPrinted(REPLY + "104:{\"credits\":" + credits + "})");
        // A draw that fails, here with type 9, replies with an empty array.
        unity.StartLottery(9);
        awaitPrinted(REPLY + "105:[])");
    }

    @Test
    public void notReadyCreditsReplyEmptyAndNothingOpens() throws Exception {
        notReady();
        // Clearing earlier service starts means only those caused by the calls below are seen.
        app.clearStartedServices();
        unity.GetCredits();
        awaitPrinted(REPLY + "104:[])");
        unity.OpenLuckyDog();
        unity.OpenSlotScene(1);
        unity.StartLottery(1);
        idle();
        assertNull(app.getNextStartedService());
        // No 105 reply means StartLottery drew nothing while the SDK was not ready.
        assertFalse(printed().contains("105:"));
    }

    @Test
    public void openCallsStartPages3421WithSlot() {
        app.clearStartedServices();
        unity.OpenCashOut();
        unity.OpenGiftCard();
        unity.OpenLuckyDog();
        unity.OpenSlotScene(2);
        idle();
        // Services start in call order, with pages 3, 4, 2 and 1. Only the slot page carries slot
        // 2; the others have no slot extra, which reads as -1.
        for (int page : new int[] {3, 4, 2, 1}) {
            Intent intent = app.getNextStartedService();
            assertEquals(LuckyDogService.class.getName(), intent.getComponent().getClassName());
            assertEquals(page, intent.getIntExtra("page", 0));
            assertEquals(page == 1 ? 2 : -1, intent.getIntExtra("slot", -1));
        }
        assertNull(app.getNextStartedService());
    }
}
