/*
 * Round-trip tests of DatabaseHandler against Robolectric's application context: items with nested
 * children and categories are saved from JSON, read back, counted and searched. clearDb must empty
 * both.
 */
package apd.shayari.sadshayari;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The item and category cache
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	private static JSONObject item(int id, int parent, int category, String title) throws Exception {
		return new JSONObject().put("item_id", id).put("application_id", 1).put("category_id", category)
				.put("parent_id", parent).put("title", title).put("type", "image").put("src_type", "src")
				.put("src", "assets://" + id + ".png").put("access_count", 0).put("download_count", 0)
				.put("like_count", 0).put("file_size", 0).put("count_child", 0).put("order", id);
	}

	private static JSONObject cat(int id, int app, String name) throws Exception {
		return new JSONObject().put("category_id", id).put("application_id", app).put("parent_id", 0)
				.put("name", name).put("type", "static").put("image", "").put("count_child", 0).put("order", id);
	}

	@Test
	public void itemsWithChildrenSaveWholeAndComeBackNested() throws Exception {
		JSONObject parent = item(1, 0, 1, "A dard").put("count_child", 2)
				.put("childs", new JSONArray().put(item(11, 1, 1, "A1 aansu")).put(item(12, 1, 1, "A2 yaad")));
		db.saveItems(new JSONArray().put(parent).put(item(2, 0, 2, "B tanhai")).put(item(3, 0, 2, "C dard")));

		// Only the three top-level items come back, each with its childs array, which is empty for
		// items without children.
		JSONArray top = db.fetchItems("", -1, 0);
		assertEquals(3, top.length());
		assertEquals("A dard", top.getJSONObject(0).getString("title"));
		assertEquals(1, top.getJSONObject(0).getInt("order"));
		JSONArray childs = top.getJSONObject(0).getJSONArray("childs");
		assertEquals(2, childs.length());
		assertEquals("A2 yaad", childs.getJSONObject(1).getString("title"));
		assertEquals(0, top.getJSONObject(1).getJSONArray("childs").length());

		assertEquals(5, db.itemsCount(-1));
		// Category 1 holds item 1 and its two children, so the count is 3.
		assertEquals(3, db.itemsCount(1));
		// The search counts fit arguments (text, category, parent) with -1 as no filter: dard
		// matches A and C; dard in category 1 under parent 0 leaves only A; parent 1 gives the two
		// children; tanhai is in category 2, not 1.
		assertEquals(2, db.searchItems("dard", -1, -1).getCount());
		assertEquals(1, db.searchItems("dard", 1, 0).getCount());
		assertEquals(2, db.searchItems("", -1, 1).getCount());
		assertEquals(0, db.searchItems("tanhai", 1, -1).getCount());
	}

	@Test
	public void categoriesRoundTripAndFilter() throws Exception {
		db.saveCats(new JSONArray().put(cat(1, 7, "Bewafa")).put(cat(2, 7, "Dard")).put(cat(3, 8, "Dosti")));

		JSONArray cats = db.fetchCats("", 7);
		assertEquals(2, cats.length());
		assertEquals("Dard", cats.getJSONObject(1).getString("name"));
		assertEquals(2, cats.getJSONObject(1).getInt("order"));
		// Text D matches Dard and Dosti; app 0 covers every app, while app 8 keeps only Dosti.
		assertEquals(2, db.searchCats("D", 0).getCount());
		assertEquals(1, db.searchCats("D", 8).getCount());
		assertEquals(3, db.catsCount(0));
		assertEquals(1, db.catsCount(8));

		db.saveItems(new JSONArray().put(item(1, 0, 1, "A")));
		// clearDb empties the item table as well as the categories.
		db.clearDb();
		assertEquals(0, db.catsCount(0));
		assertEquals(0, db.itemsCount(-1));
	}
}
