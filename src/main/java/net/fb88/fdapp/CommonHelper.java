package net.fb88.fdapp;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonHelper {
    /** The text the game's scripts get back: {"status": status, "message": message}. */
    public static String getReturnMessage(String status, String message) {
        try {
            return new JSONObject().put("status", status).put("message", message).toString();
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }
}
