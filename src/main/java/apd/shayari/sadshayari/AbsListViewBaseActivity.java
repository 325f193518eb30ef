/*
 * Base for the grid and pager screens: one static item array shared by every subclass's instances,
 * plus the image loader singleton.
 */
package apd.shayari.sadshayari;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;

public abstract class AbsListViewBaseActivity extends Common {

	protected static JSONArray mItemsData = new JSONArray();

	protected AbsListView listView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
}
