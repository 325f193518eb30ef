/*
 * Shows the stored item list as a thumbnail grid and opens a pager at the tapped position.
 * onCreate parses the JSON saved under the itemsData key into mItemsData before the adapter is
 * attached. ImageAdapter reads mItemsData for both the cell count and each cell's image source.
 * Each cell shows a zero-padded sequence number whose direction comes from a string resource, and
 * thumbnails load through the inherited imageLoader with the options built here. A banner ad is
 * requested on create, and activity start and stop are reported to Google Analytics.
 */
package apd.shayari.sadshayari;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Grid of images
 */
public class ImageGridActivity extends AbsListViewBaseActivity {

	/**
	 * Shared by every cell: stub, empty and error drawables, disk caching, and RGB_565 bitmaps,
	 * which take half the memory of ARGB_8888.
	 */
	DisplayImageOptions displayImageOptions;
	/**
	 * Written by getView on each call and read straight away for the label, so it holds only the
	 * number of the cell drawn most recently.
	 */
	int itemNumber = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Block screenshots and screen recording
		if (getResources().getInteger(R.integer.enable_full_screen) == 1) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}

		setContentView(R.layout.grid_view);

		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// If the stored string is not valid JSON, the error is printed and mItemsData keeps
		// whatever value it held before.
		try {
			mItemsData = new JSONArray(getKeyData(getApplicationContext(), "itemsData"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		listView = (GridView) findViewById(R.id.gridview);
		((GridView) listView).setAdapter(new ImageAdapter(this));
		// The grid position is passed unchanged to openImagePager.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Log.e("list", position+"");
				openImagePager(position);
			}
		});

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.banner_ad_test_device)).build();
		mAdView.loadAd(adRequest);
	}


	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * The position travels as an int extra under a package-qualified key; the receiving activity
	 * must read it with the same string.
	 */
	final void openImagePager(int pos) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("apd.shayari.sadshayari.universalimageloader.IMAGE_POSITION", pos);
		startActivity(intent);
	}

	/**
	 * Static nested adapter that keeps the activity for its inflater, resources, image loader and
	 * options. getItem returns null, so item data is read from mItemsData by position instead.
	 */
	public static class ImageAdapter extends BaseAdapter {

		final ImageGridActivity activity;

		public ImageAdapter(ImageGridActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return mItemsData.length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();

				assert convertView != null;
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The item_number resource picks the numbering: asc counts up from 1, and any other
			// value counts down from the array length. With 20 items, position 0 shows 1 in asc
			// mode and 20 otherwise.
			if (activity.getResources().getString(R.string.item_number).equalsIgnoreCase("asc")) {
				activity.itemNumber = position + 1;
			} else {
				activity.itemNumber = mItemsData.length() - position;
			}

			// Numbers below 10 get a leading zero, so 7 is shown as 07 while 12 stays as is.
			holder.number.setText(activity.getResources().getString(R.string.item_number_text) + " " + ( activity.itemNumber > 9 ? "" + activity.itemNumber : "0" + activity.itemNumber ));

			try {
				// The src field of the item at this position is the thumbnail URL. On a JSON
				// error, only the trace is printed and the cell is returned without a new image
				// request.
				String thumbUrl = mItemsData.getJSONObject(position).getString("src");

				activity.imageLoader.displayImage(thumbUrl, holder.imageView, activity.displayImageOptions,
						new ThumbLoadingListener(this, holder), new ThumbProgressListener(this, holder));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}
}
