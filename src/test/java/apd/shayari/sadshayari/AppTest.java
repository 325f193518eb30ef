/*
 * Robolectric tests that run the app as a user would: MainActivity seeds the cache from the three
 * shipped items and hands off to the grid. The grid's cells show numbered labels and loaded
 * images, and tapping a cell opens the pager at that cell. Shared preferences and the database
 * carry data from MainActivity to the later screens within a test.
 */
package apd.shayari.sadshayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start, browse the grid, open an image
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** Starts the app as its launcher does and follows it into the grid. */
	static ImageGridActivity start() {
		// setup() runs create, start and resume; MainActivity starts the grid and finishes inside
		// onCreate, so its started intent is already recorded.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageGridActivity.class.getName(), next.getComponent().getClassName());
		// Building the grid from that intent keeps any extras MainActivity put on it.
		return Robolectric.buildActivity(ImageGridActivity.class, next).setup().get();
	}

	@Test
	public void startFillsTheCacheFromTheShippedItems() throws Exception {
		start();
		assertEquals(3, new DatabaseHandler(RuntimeEnvironment.getApplication()).itemsCount(-1));
		JSONArray items = new JSONArray(Common.getKeyData(RuntimeEnvironment.getApplication(), "itemsData"));
		assertEquals(3, items.length());
		assertEquals("assets://shayari_1.png", items.getJSONObject(0).getString("src"));
	}

	@Test
	public void gridShowsOneNumberedCellPerItemWithItsImage() throws Exception {
		ImageGridActivity grid = start();
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(3, view.getAdapter().getCount());
		assertNotEquals(0, grid.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
		// Images load off the main thread, so this polls up to 100 times at 50 ms, about 5 s,
		// idling the main looper so the loader's posted callbacks run.
		for (int wait = 0; wait < 100 && !loaded(view); wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < 3; i++) {
			View cell = view.getChildAt(i);
			// Labels are two-digit: cell 0 expects Shayari 01.
			assertEquals("Shayari 0" + (i + 1), ((TextView) cell.findViewById(R.id.number)).getText().toString());
			assertEquals(360, ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
			assertEquals(View.GONE, cell.findViewById(R.id.progress).getVisibility());
		}
	}

	private static boolean loaded(GridView view) {
		for (int i = 0; i < view.getChildCount(); i++) {
			if (view.getChildAt(i).findViewById(R.id.progress).getVisibility() != View.GONE) {
				return false;
			}
		}
		// Also requires all three cells to be laid out, since a grid with no children would pass
		// the loop.
		return view.getChildCount() == 3;
	}

	@Test
	public void gridWithoutItemsDataIsEmpty() {
		// The static array keeps its value between tests in one JVM, so it is emptied here before
		// the grid is built directly.
		AbsListViewBaseActivity.mItemsData = new JSONArray();
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
		assertEquals(0, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void tappingACellOpensThePagerAtIt() {
		ImageGridActivity grid = start();
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		// Position 2 is the third cell, and the pager must open on that same index.
		view.performItemClick(view.getChildAt(2), 2, 2);
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
		assertEquals(3, viewPager.getAdapter().getCount());
		assertEquals(2, viewPager.getCurrentItem());
	}
}
