/*
 * Sets up the phone side that the tests and the example need: launching the app's launcher
 * activity, enabling Bluetooth with a given bonded set, registering an SMS service, and answering
 * a contact pick. answerPick must follow a call that started an activity for result, since it
 * takes that pending intent and feeds a result back for it.
 */
package net.fb88.fdapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.LinkedHashSet;
import java.util.Set;

/** The phone's part, for the example and the tests. */
class FakePhone {
    static final String NUMBER = "+1 555 0100";

    static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.fb88.fdapp");
        // The activity class is read from the launcher intent rather than named here, and setup
        // takes it through creation to the resumed state.
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
    }

    /** Each device is "name@address". */
    static void pairBluetooth(String... devices) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Set<BluetoothDevice> bonded = new LinkedHashSet<>();
        for (String device : devices) {
            // An entry without "@" fails at index 1, and a malformed address makes getRemoteDevice
            // throw.
            BluetoothDevice remote = adapter.getRemoteDevice(device.split("@")[1]);
            shadowOf(remote).setName(device.split("@")[0]);
            bonded.add(remote);
        }
        // Replaces the bonded set wholesale. The LinkedHashSet keeps the given order, which the
        // listing test relies on.
        shadowOf(adapter).setBondedDevices(bonded);
    }

    static void smsService() {
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override public IBinder asBinder() { return new Binder(); }
        });
    }

    /** The contacts app answers the pick. */
    static IntentForResult answerPick(Activity activity, int resultCode) {
        Uri contact = Uri.parse("content://com.android.contacts/data/7");
        // The cursor is registered before receiveResult, so the query made while the result is
        // handled finds it. Column 0 is Phone.NUMBER and holds NUMBER; any other column gets index
        // -1 and reads null.
        shadowOf(activity.getContentResolver()).setCursor(contact, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return Phone.NUMBER.equals(column) ? 0 : -1; }
            @Override public String getString(int column) { return column == 0 ? NUMBER : null; }
            @Override public void close() { }
        });
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, resultCode, new Intent().setData(contact));
        return pick;
    }
}
