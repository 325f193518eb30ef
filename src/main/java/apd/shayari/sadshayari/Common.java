package apd.shayari.sadshayari;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the app's activities: key data kept in the app's shared preferences
 */
public class Common extends Activity {

	public static void setKeyData(Context context, String value, String key) {
		// commit() writes synchronously, so the value is stored before this returns.
		context.getSharedPreferences("data", MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getKeyData(Context context, String key) {
		// A missing key gives an empty string, never null.
		return context.getSharedPreferences("data", MODE_PRIVATE).getString(key, "");
	}
}
