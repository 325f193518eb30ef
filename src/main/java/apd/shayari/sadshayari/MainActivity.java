/*
 * Startup screen with no UI of its own: it clears the item cache if asked, seeds the cache from
 * the bundled items.json when it is empty, and saves the top-level items as JSON in preferences
 * under itemsData. Then it opens the grid and finishes.
 */
package apd.shayari.sadshayari;

import android.content.Intent;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.Scanner;

/**
 * Start: fills the item cache and opens the grid
 */
public class MainActivity extends Common {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The loader singleton outlives this activity, so later starts skip initializing it again.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		DatabaseHandler db = new DatabaseHandler(this);
		if (getIntent().getBooleanExtra("remove_cache", false) || "true".equals(getKeyData(this, "remove_cache"))) {
			db.clearDb();
			// Setting the key back to false makes a stored request clear the cache only once.
			setKeyData(this, "false", "remove_cache");
		}

		if (db.itemsCount(-1) == 0) {
			try {
				// The \A delimiter makes Scanner return the whole file as one token; if reading or
				// parsing fails, the cache stays empty.
				db.saveItems(new JSONArray(new Scanner(getAssets().open("items.json"), "UTF-8").useDelimiter("\\A").next()));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		setKeyData(this, db.fetchItems("", -1, 0).toString(), "itemsData");

		startActivity(new Intent(this, ImageGridActivity.class));
		finish();
	}
}
