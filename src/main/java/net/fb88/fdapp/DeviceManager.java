/*
 * Static helpers that Unity code can call to send SMS text, write raw bytes to a Bluetooth device,
 * and list bonded devices. Each helper returns a status string from CommonHelper.getReturnMessage.
 * On success the payload is either empty or a device list. On error the payload is the caught
 * exception's message. No state is kept between calls, and each Bluetooth write opens and closes
 * its own socket.
 */
package net.fb88.fdapp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.telephony.SmsManager;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DeviceManager {
    public DeviceManager() {
    }

    /**
     * The text goes out as a single message. No sent or delivery intents are passed, so success
     * only means sendTextMessage did not throw.
     */
    public static String sendSms(String phoneNo, String smsMessage) {
        try {
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(phoneNo, null, smsMessage, null,null);
        }
        catch (Exception ex) {
            return  CommonHelper.getReturnMessage("error", ex.getMessage());
        }

        return CommonHelper.getReturnMessage("success", "");
    }

    public static String sendSms2(String phoneNo, String smsMessage) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits the text into parts that each fit one SMS, and the parts go out
            // together as one multipart message.
            ArrayList<String> parts = smsManager.divideMessage(smsMessage);

            smsManager.sendMultipartTextMessage(phoneNo, null, parts, null, null);
        }
        catch (Exception ex) {
            return  CommonHelper.getReturnMessage("error", ex.getMessage());
        }

        return CommonHelper.getReturnMessage("success", "");
    }

    public static String writeToBluetooth(String deviceAddr, byte[] data) {
        BluetoothSocket sock = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddr);
            // Opens an RFCOMM socket on channel 1 through the hidden createRfcommSocket method
            Method m = bluetoothDevice.getClass().getMethod("createRfcommSocket", new Class[] {int.class});
            sock = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
            // connect blocks until the link is made or fails. A failure jumps to the catch, which
            // closes the socket.
            sock.connect();
            OutputStream outputStream = sock.getOutputStream();

            outputStream.write(data);

            outputStream.flush();
            // The stream is closed before its socket.
            outputStream.close();
            sock.close();
        } catch (Exception ex) {
            // Closes a socket left open when connect or write threw. Close errors are dropped so
            // the original exception's message is returned.
            try { if (sock != null) sock.close(); } catch (Exception ignored) { }
            return  CommonHelper.getReturnMessage("error", ex.getMessage());
        }

        return CommonHelper.getReturnMessage("success", "");

    }

    public static String getPairedBluetoothDevices() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Object[] devices = bluetoothAdapter.getBondedDevices().toArray();

            StringBuffer deviceList = new StringBuffer();
            for (int i = 0; i < devices.length; i++) {
                BluetoothDevice device = (BluetoothDevice)devices [i];

                // A separator goes before every entry but the first. For example, two devices give
                // "A@addrA|B@addrB", and no bonded devices give success with an empty string.
                if (i > 0) {
                    deviceList.append("|");
                }

                deviceList.append(device.getName() + "@" + device.getAddress());
            }

            return  CommonHelper.getReturnMessage("success", deviceList.toString());
        } catch (Exception ex) {
            return  CommonHelper.getReturnMessage("error", ex.getMessage());
        }
    }
}
