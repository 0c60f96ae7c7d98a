/*
 * Keeps the current order as one shared JSON object and saves its text to "bt_order" preferences
 * under the current session id.
 */
package app.tv;

import android.content.Context;

import org.json.JSONObject;

public abstract class OrderStorage {
    public static String lastOrder = "";
    public static JSONObject orderJson = new JSONObject();

    public static void saveOrder(Context context) {
        context.getSharedPreferences("bt_order", 0).edit().putString(AppConfig.sessionId, orderJson.toString()).apply();
    }
}
