/*
 * Extends the Unity player activity so Unity code can open the system phone-contact picker and get
 * back the chosen number. openContactView clears the previous result and starts the picker.
 * onActivityResult reads the number from the returned URI, stores a status message in static
 * fields, and forwards it to the Unity object and method registered through
 * registerOpenContactViewCallBack. Unity can also poll getOpenContactViewResult instead of using
 * the callback.
 */
package net.fb88.fdapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class BridgeActivity extends UnityPlayerActivity {
    /**
     * Set to the running activity in onCreate so static callers can reach it; null before that.
     */
    public static Context instance;
    /**
     * An empty string means no callback is registered; callbackOpenContactView sends nothing while
     * either of the two fields is empty.
     */
    private static String pickContactCallbackGameObject = "";
    private static String pickContactCallbackMethod = "";
    public static String contactViewResult = "";
    public static String phoneNumber;

    /**
     * onActivityResult matches this code to recognize the picker's reply.
     */
    static final int PICK_CONTACT_REQUEST = 1724437591;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        Log.d("OverrideActivity", "onCreate called!");
    }

    /**
     * The empty body never calls super, so the back key does nothing while this activity is in
     * front.
     */
    public void onBackPressed()
    {

    }

    public static String getOpenContactViewResult(){
        return contactViewResult;
    }

    public static Context getInstance() {
        return instance;
    }

    /**
     * Clearing both results first means a later poll can't see a number from an earlier pick. The
     * content type limits the picker to phone entries.
     */
    public void openContactView() {
        phoneNumber = "";
        contactViewResult = "";
        Intent i = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (resultCode == Activity.RESULT_OK) {
                    // The projection asks only for the number column, and the cursor's first row
                    // is taken as the chosen entry.
                    Uri contactData = data.getData();
                    String[] dataQuery = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
                    Cursor c = getContentResolver().query(contactData, dataQuery, null, null, null);
                    c.moveToFirst();
                    int numberIndex = c
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phoneNumber = c.getString(numberIndex);
                    c.close();

                    contactViewResult = CommonHelper.getReturnMessage("success", phoneNumber);
                } else {
                    // On cancel, phoneNumber still holds the empty value set by openContactView,
                    // so the error message carries no number.
                    contactViewResult = CommonHelper.getReturnMessage("error", phoneNumber);
                }

                callbackOpenContactView(contactViewResult);

                Log.d("contactViewResult", contactViewResult);

                break;
        }
    }

    public void registerOpenContactViewCallBack(String gameObject, String method) {
        pickContactCallbackGameObject = gameObject;
        pickContactCallbackMethod = method;
    }

    /**
     * Delivers the message through UnitySendMessage to the registered object and method.
     */
    private void callbackOpenContactView(String val) {
        if (pickContactCallbackGameObject.equals("") || pickContactCallbackMethod.equals("")) {
            return;
        }
        UnityPlayer.UnitySendMessage(pickContactCallbackGameObject, pickContactCallbackMethod, val);
    }

}
