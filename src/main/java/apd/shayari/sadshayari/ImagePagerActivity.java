/*
 * Shows one full image per page from the shared static item array, opening at the position given
 * in the intent's IMAGE_POSITION extra, or at 0 when that extra is absent.
 */
package apd.shayari.sadshayari;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The items' images, one a page
 */
public class ImagePagerActivity extends AbsListViewBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(getIntent().getIntExtra("apd.shayari.sadshayari.universalimageloader.IMAGE_POSITION", 0));
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mItemsData.length();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so an identity check
			// is enough here.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			// Each page's image URL comes from the item's src field, and the shared loader loads
			// it asynchronously.
			imageLoader.displayImage(mItemsData.optJSONObject(position).optString("src"), imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, once the pager drops that page.
			container.removeView((View) object);
		}
	}
}
