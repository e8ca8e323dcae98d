/*
 * Runs DeviceManager's SMS and Bluetooth calls against Robolectric's shadows and compares each
 * returned JSON text with an expected one. FakePhone sets up the paired devices and the SMS
 * service. The KeptSocket shadow records the socket that the Bluetooth write connected, so the
 * test can read back the bytes it sent.
 */
package net.fb88.fdapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.telephony.SmsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceManagerTest.KeptSocket.class)
public class DeviceManagerTest {
    private static final String ADDRESS = "00:11:22:33:44:55";

    /**
     * Replaces the BluetoothSocket shadow for the tests in this class. connected is static, so it
     * holds the most recently connected socket.
     */
    @Implements(BluetoothSocket.class)
    public static class KeptSocket extends ShadowBluetoothSocket {
        static KeptSocket connected;
        @RealObject BluetoothSocket socket;

        @Override protected void connect() throws IOException {
            super.connect();
            connected = this;
        }
    }

    /**
     * Built by hand because the comparison is of exact text, so key order and escaping must match
     * what CommonHelper.getReturnMessage produces; the messages passed here contain no quotes.
     */
    private static String reply(String status, String message) {
        return "{\"status\":\"" + status + "\",\"message\":\"" + message + "\"}";
    }

    @Test public void sendSmsSendsTheTextToTheNumber() {
        assertEquals(reply("success", ""), DeviceManager.sendSms("5550100", "hello"));
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550100 hello", sent.getDestinationAddress() + " " + sent.getText());
        // An empty number is expected to come back as an error reply carrying "Invalid
        // destinationAddress", rather than as a thrown exception.
        assertEquals(reply("error", "Invalid destinationAddress"), DeviceManager.sendSms("", "hello"));
    }

    @Test public void sendSms2SendsALongTextInParts() {
        FakePhone.smsService();
        // 500 characters is more than the 160 that one GSM 7-bit message holds, so the text has to
        // be split.
        String text = "0123456789".repeat(50);
        assertEquals(reply("success", ""), DeviceManager.sendSms2("5550100", text));
        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("5550100", sent.getDestinationAddress());
        assertTrue(sent.getParts().size() > 1);
        assertEquals(text, String.join("", sent.getParts()));
    }

    @Test public void writeToBluetoothSendsTheBytesToTheDevice() throws IOException {
        byte[] data = {1, 2, 3};
        // Before pairBluetooth enables the adapter, the expected reply is a bare error with no
        // message field. A malformed address after that gives an error that names it.
        assertEquals("{\"status\":\"error\"}", DeviceManager.writeToBluetooth(ADDRESS, data));
        FakePhone.pairBluetooth();
        assertEquals(reply("error", "12:34 is not a valid Bluetooth address"), DeviceManager.writeToBluetooth("12:34", data));

        assertEquals(reply("success", ""), DeviceManager.writeToBluetooth(ADDRESS, data));
        assertEquals(ADDRESS, KeptSocket.connected.socket.getRemoteDevice().getAddress());
        assertArrayEquals(data, KeptSocket.connected.getOutputStreamSink().readNBytes(3));
    }

    @Test public void pairedDevicesAreListed() {
        FakePhone.pairBluetooth("Printer@" + ADDRESS, "Scale@66:77:88:99:AA:BB");
        String both = "Printer@" + ADDRESS + "|Scale@66:77:88:99:AA:BB";
        assertEquals(reply("success", both), DeviceManager.getPairedBluetoothDevices());
        // With no arguments the bonded set is replaced by an empty one, and the listing is still a
        // success with an empty message.
        FakePhone.pairBluetooth();
        assertEquals(reply("success", ""), DeviceManager.getPairedBluetoothDevices());
    }
}
