package com.dortalix.arrangerkeyboard;

import android.content.Context;

/**
 * The view that hosts GUI about reverb settings.
 */
public class ReverbEffect extends SeekPage {

	float reverb;
	float roomSize;
	float damping;
	float width;

	String reverbKey = "PREF_REVERB";
	String roomSizeKey = "PREF_ROOM_SIZE";
	String dampingKey = "PREF_DAMPING";
	String widthKey = "PREF_WIDTH";

	/**
	 * Creates a Reverb effect object
	 * @param context The context that owns this object
     */
	public ReverbEffect(Context context) {
		// Four controls, with prefKeys, defaults and titles sharing the same index order.
		super(context, 4);
		prefKeys[0] = reverbKey;
		prefKeys[1] = roomSizeKey;
		prefKeys[2] = dampingKey;
		prefKeys[3] = widthKey;

		reverb = 0.1f;
		roomSize = 0.75f;
		damping = 0.6f;
		width = 0.6f;

		// Stored as whole percentages: 0.75 becomes 75. Float truncation can land one below, e.g.
		// 0.6f * 100f might give 59 rather than 60.
		defaults[0] = (int) (reverb * 100f);
		defaults[1] = (int) (roomSize * 100f);
		defaults[2] = (int) (damping * 100f);
		defaults[3] = (int) (width * 100f);

		titles[0] = context.getString(R.string.reverb_label);
		titles[1] = context.getString(R.string.reverb_wet);
		titles[2] = context.getString(R.string.reverb_dry);
		titles[3] = context.getString(R.string.stereo_expanding_spread);

		int[] mx = new int[defaults.length];

		for (int n = 0; n < defaults.length; ++n) {
			// Each control runs 0 to 100 in steps of 5, with a scale of 100 mapping it back to a
			// 0-1 float.
			mx[n] = 100;
			levels[n] = 5;
		}

		for (int n = 0; n < count; ++n) {
			divisors[n] = 100f;
		}
		build(PageController.PageId.PAGE_REVERB, divisors, mx);
		headerLabel.setText(context.getString(R.string.reverb_label));
		setBackgroundColor(Colors.dimOverlay);
	}

}
