/*
 * Views of one grid cell, shared with the thumbnail loading listeners.
 */
package apd.shayari.sadshayari;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
	ImageView imageView;
	ProgressBar progressBar;
	TextView number;
}
