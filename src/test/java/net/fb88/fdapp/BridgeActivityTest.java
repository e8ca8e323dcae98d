/*
 * Checks the activity that the package's launcher intent opens, using FakePhone: that it is the
 * instance getInstance reports, that the back key leaves it running, and that a contact pick comes
 * back as a status/message JSON reply. pick drives one pick round trip and returns the stored
 * result. sent reads what reached the game from the log tag that UnityPlayer.UnitySendMessage
 * writes.
 */
package net.fb88.fdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeActivityTest {
    private BridgeActivity activity;

    @Before public void launch() throws Exception {
        activity = (BridgeActivity) FakePhone.launch();
    }

    @Test public void launcherStartsTheBridge() {
        assertSame(activity, BridgeActivity.getInstance());
    }

    @Test public void backKeyKeepsTheGameRunning() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    private String pick(int resultCode) {
        activity.openContactView();
        IntentForResult started = FakePhone.answerPick(activity, resultCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(Phone.CONTENT_TYPE, started.intent.getType());
        assertEquals(BridgeActivity.PICK_CONTACT_REQUEST, started.requestCode);
        return BridgeActivity.getOpenContactViewResult();
    }

    private static List<String> sent() {
        // Each entry has the form "gameObject method message", which is how UnitySendMessage logs
        // it.
        return ShadowLog.getLogsForTag("UnitySendMessage").stream().map(log -> log.msg).toList();
    }

    @Test public void pickedNumberReachesTheGame() {
        activity.registerOpenContactViewCallBack("Game", "OnContact");
        String success = "{\"status\":\"success\",\"message\":\"" + FakePhone.NUMBER + "\"}";
        String error = "{\"status\":\"error\",\"message\":\"\"}";
        assertEquals(success, pick(Activity.RESULT_OK));
        // A cancelled pick gives an error with an empty message, even though the answer still
        // carries the contact URI.
        assertEquals(error, pick(Activity.RESULT_CANCELED));
        assertEquals(List.of("Game OnContact " + success, "Game OnContact " + error), sent());

        // With no callback registered nothing is sent, and the result can still be read.
        activity.registerOpenContactViewCallBack("", "");
        assertEquals(success, pick(Activity.RESULT_OK));
        // The count stays at the two sends above, so the third pick sent nothing to the game.
        assertEquals(2, sent().size());
    }
}
