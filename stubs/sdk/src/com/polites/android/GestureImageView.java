// Replacement for the GestureImageView library: here a plain ImageView (no pinch zoom or panning).
package com.polites.android;

import android.content.Context;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
	}
}
