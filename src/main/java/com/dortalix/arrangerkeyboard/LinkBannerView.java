package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * This class represents an area that, when tapped, opens a new activity.
 * <br><br>
 * It is basically a button with custom onClickListener and the default clickBehaviour (to open a new url) , with a divider line.<br>
 * The Button might have an image (drawable resource) as well as a label (text).<br>
 * The area may either provide a shortcut to an activity within the app, point to an online location or to an appstore link
 * for a different app.
 */

public class LinkBannerView extends ViewGroup {
	Button button;
	View divider;
	Context context;
	int mode;
	String target;
	Class activityClass;

	public LinkBannerView(Context context) {
		super(context);
		button = new Button(context);
		divider = new View(context);
		setup(context);
	}

	void setup(Context context) {
		this.context = context;
		button.setBackgroundResource(R.drawable.button_style_highlighted);
		button.setTextSize(14);
		button.setTextColor(Color.WHITE);
		button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// Mode 0 opens target as a URL, 1 starts activityClass, 2 opens a store listing for
		// target; any other value does nothing.
		mode = 0;

		divider.setBackgroundColor(Color.GRAY);
		// Overrides the size of 14 set just above; the final text size is 12.
		button.setTextSize(12);

		addView(button);
		addView(divider);

		target = "https://www.appmaker.example";
		// This listener is replaced entirely by setButtonOnClickListener, after which mode and
		// target no longer apply.
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mode == 0) {
					ActivityMain.getInstance().openUrl(target);
				} else if (mode == 1) {
					ActivityMain.getInstance().startActivity(new Intent(ActivityMain.getInstance(), activityClass));
				} else if (mode == 2) {
					ActivityMain.openStoreListing(context, target);
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!changed) {
			return;
		}
		// The height comes from InfoBarView.buttonHeight rather than this view's bounds. The
		// divider is the bottom 1 px row of the button area.
		int h = InfoBarView.buttonHeight;
		divider.layout(l, h - 1, r, h);
		button.layout(l, 0, r, h);
		button.setGravity(Gravity.LEFT);
	}

	/**
	 * Specifies that the Activity invoked on button click is of the specified class.
	 * @param activity Activity class to start
	 */
	public void setActivity(Class activity) {
		// Mode 1 needs a non-null class here, since the click builds an Intent from it.
		activityClass = activity;
		mode = 1;
	}

	/**
	 * Specifies a default onClickListener for the internal button
	 * @param listener object implementing the View.OnClickListener interface
	 */
	public void setButtonOnClickListener(OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	/**
	 * Specifies an image for the button
	 * @param resId drawable resource id
	 */
	public void setImage(int resId) {
		button.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	/**
	 * Specifies text for the button
	 * @param label text shown on the button
     */
	public void setLabel(String label) {
		button.setText(label);
	}

	/**
	 * Specifies an app store link to an app. The url to open to is correspondent to the appId
	 * @param appId id of the app in the store
	 */
	public void setMarketApp(String appId) {
		mode = 2;
		target = appId;
	}

	/**
	 * Sets the button to open an url with the default browser.
	 * @param url address to open
	 */
	public void setUrl(String url) {
		mode = 0;
		target = url;
	}
}
