/*
 * Moves a cell's progress bar to the percentage of the image received so far.
 */
package apd.shayari.sadshayari;

import android.view.View;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Advances a grid cell's progress bar as its image comes in
 */
public class ThumbProgressListener implements ImageLoadingProgressListener {

	private final ViewHolder holder;

	public ThumbProgressListener(BaseAdapter adapter, ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		// Float math avoids integer truncation: 512 of 2048 gives 25.0, which rounds to 25.
		holder.progressBar.setProgress(Math.round(100.0f * current / total));
	}
}
