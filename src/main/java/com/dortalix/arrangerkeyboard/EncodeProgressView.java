package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A custom ViewGroup class that displays current progress in mp3 encoding.
 */
public class EncodeProgressView extends ViewGroup {

	Context context;
	ProgressBar progressBar;
	TextView statusText;
	Handler handler;
	String prefix = "MP3 Encode... ";

	/**
	 * Instantiates an EncodeProgressView object.
	 * @param context The context that owns this object.
     */
	public EncodeProgressView(Context context) {
		super(context);
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
		progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleHorizontal);
		statusText = new TextView(this.context);

		addView(progressBar);
		addView(statusText);

		statusText.setGravity(Gravity.CENTER);
		statusText.setText("MP3 Encode...");
		setBackgroundColor(Colors.dimOverlay);

		progressBar.setIndeterminate(false);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are laid out only when the bounds change.
		if (!changed) {
			return;
		}

		int h = b - t;
		int w = r - l;
		// Status text fills the 1/5 to 2/5 band of the height, the progress bar 2/5 to 3/5. For h
		// = 500 these are 100-200 and 200-300.
		int y1 = h * 2 / 5;
		int y2 = h * 3 / 5;
		
		statusText.layout(10, h/5, w - 10, y1);
		progressBar.layout(10, y1, w - 10, y2);
	}

	/**
	 * Sets the new progress value and modifies the text label accordingly.
     * @param progress New progress value
     */
	public void setProgress(final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(progress);
				// Shown against a fixed 100, which matches the default ProgressBar maximum this
				// view never changes.
				statusText.setText(prefix + progress + "/100");
			}
		});
	}
}
