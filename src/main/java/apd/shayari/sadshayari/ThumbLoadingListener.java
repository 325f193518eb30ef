/*
 * Ties a grid cell's progress bar to the image loader's callbacks: the bar shows at 0 when loading
 * starts and hides on failure or completion. ThumbProgressListener fills it in between through the
 * same ViewHolder.
 */
package apd.shayari.sadshayari;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows a grid cell's progress bar while its image loads
 */
public class ThumbLoadingListener extends SimpleImageLoadingListener {

	private final ViewHolder holder;

	public ThumbLoadingListener(BaseAdapter adapter, ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// Resetting to 0 keeps a reused cell from showing the previous image's progress.
		holder.progressBar.setProgress(0);
		holder.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.progressBar.setVisibility(View.GONE);
	}
}
