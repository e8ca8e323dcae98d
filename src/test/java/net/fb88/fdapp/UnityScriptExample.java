/*
 * Runs the game's calls in order on a prepared phone and prints each JSON reply, with no
 * assertions. Pairing and the SMS service are set up before the launch, and the pick is answered
 * right after openContactView starts it.
 */
package net.fb88.fdapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's script on a Robolectric phone; not one of the tests. */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {
    @Test public void run() throws Exception {
        // Sends log output, including each UnitySendMessage line, to standard output so the
        // callback appears beside the printed replies.
        ShadowLog.stream = System.out;
        FakePhone.pairBluetooth("Printer@00:11:22:33:44:55");
        FakePhone.smsService();
        FakePhone.launch();

        BridgeActivity bridge = (BridgeActivity) BridgeActivity.getInstance();
        bridge.registerOpenContactViewCallBack("ContactPicker", "OnContactPicked");
        bridge.openContactView();
        FakePhone.answerPick(bridge, Activity.RESULT_OK);
        System.out.println("getOpenContactViewResult: " + BridgeActivity.getOpenContactViewResult());
        System.out.println("getPairedBluetoothDevices: " + DeviceManager.getPairedBluetoothDevices());
        System.out.println("writeToBluetooth: " + DeviceManager.writeToBluetooth("00:11:22:33:44:55", "Hi\n".getBytes()));
        System.out.println("sendSms: " + DeviceManager.sendSms(FakePhone.NUMBER, "Hello"));
        System.out.println("sendSms2: " + DeviceManager.sendSms2(FakePhone.NUMBER, "A long text. ".repeat(30)));
    }
}
