/*
 * Custom ViewGroup panel that shows the Bluetooth state and the BLE MIDI device in two title/value
 * rows, with Scan, Midi Out and Midi Control buttons along the bottom. initViews builds and wires
 * the child views and stores the page in the static instance, which other code reads through
 * getInstance. The scan button starts or stops ActivityMain's BLE scan and shows a spinner while
 * scanning is on. setBluetoothDevice ends a scan once a device name is reported. The two MIDI
 * buttons toggle public static flags, so their state is shared by every page instance.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

public class BluetoothPage extends ViewGroup {

	TitleValueRow[] rows;

	/**
	 * Holds the most recently constructed page and stays null until one is built.
	 */
	static BluetoothPage instance;

	Button scanButton;
	ProgressBar scanProgress;

	Button midiOutButton;
	Button midiControlButton;

	TitleValueRow bluetoothRow;
	TitleValueRow bleRow;
	boolean scanning;

	/**
	 * Toggled by the Midi Out and Midi Control buttons. Being static, they start false and keep
	 * their values across page instances.
	 */
	public static boolean midiOutEnabled;
	public static boolean midiControlEnabled;

	public static BluetoothPage getInstance(){
		return instance;
	}
	public BluetoothPage(Context context) {
		super(context);
		initViews(context);
	}

	public void initViews(Context context) {
		instance = this;
		scanning = false;
		this.setBackgroundColor(RgbSettings.dimOverlay);
		rows = new TitleValueRow[2];
		bluetoothRow = new TitleValueRow(context);
		bleRow = new TitleValueRow(context);
		scanProgress = new ProgressBar(context);
		scanButton = new Button(context);
		scanButton.setBackgroundResource(R.drawable.btn_back_menu_default);
		scanButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bluetooth_scan_24, 0,0,0);
		scanButton.setTextSize(7);
		scanButton.setSelected(true);

		midiOutButton = new Button(context);
		midiOutButton.setBackgroundResource(R.drawable.btn_back_menu_default);
		midiOutButton.setText("Midi Out");
		midiOutButton.setSelected(false);
		midiOutButton.setTextSize(7);
		midiOutButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				midiOutEnabled = !midiOutEnabled;
				midiOutButton.setSelected(midiOutEnabled);
			}
		});
		midiControlButton = new Button(context);
		midiControlButton.setBackgroundResource(R.drawable.btn_back_menu_default);
		midiControlButton.setText("Midi Control");
		midiControlButton.setSelected(false);
		midiControlButton.setTextSize(7);
		midiControlButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				midiControlEnabled = !midiControlEnabled;
				midiControlButton.setSelected(midiControlEnabled);
			}
		});
		// The spinner stays hidden until setScanning(true) is called.
		scanProgress.setVisibility(GONE);

		rows[0] = bluetoothRow;
		rows[1] = bleRow;
		scanProgress.setIndeterminate(true);
		this.addView(scanButton);
		this.addView(scanProgress);
		this.addView(midiOutButton);
		this.addView(midiControlButton);
		for (int i = 0; i < rows.length; i++)
			this.addView(rows[i]);

		bluetoothRow.setTitle("BLUETOOTH");
		bleRow.setTitle("BLE MIDI DEVICE");

		bluetoothRow.setValue("---");
		bleRow.setValue("---");

		scanButton.setText("Stop Scan");
		scanButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first click flips scanning from false to true and starts a scan. The label
				// then names the action that the next click will perform.
				scanning = !scanning;
				setScanning(scanning);
				if (scanning) {
					ActivityMain.getInstance().startBleScan();
					scanButton.setText("Stop Scan");
				} else {
					ActivityMain.getInstance().stopBleScan();
					scanButton.setText("Start Scan");
				}
				scanButton.setSelected(scanning);
			}
		});

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// Geometry is relative to this view. For example, with w=800 and h=500: rowH=100 and m=10,
		// both rows run from x=20 to x=790, the first spans y 125–230 and the second spans y
		// 235–340.
		int h = bottom - top;
		int w = right - left;
		int rowH = h/5;
		int m = w/80;
		int startX = m * 2;
		int endX = w - m;
		int startY = rowH + startX + 5;
		int endY = startY + rowH + 5;
		for (int i = 0; i < rows.length; i++) {
			rows[i].layout(startX, startY, endX, endY);
			startY += rowH + m;
			endY += rowH + m;
		}

		// The buttons share one bottom strip. With the same numbers, y=385, Scan spans x 20–220,
		// Midi Out spans 220–420, Midi Control spans 430–630, and the spinner starts at 420.
		int y = h - rowH - m - 5;
		int x2 = startX + w / 8 * 2;
		scanButton.layout(startX, y, x2, h);
		int x3 = x2 + w / 8 * 2;
		midiOutButton.layout(x2, y, x3, h);
		midiControlButton.layout(x3 + m, y, x2 + w / 8 * 4 + m, h);
		scanProgress.layout(x3, y, w, h);

	}

	public void setBluetooth(boolean on) {
		if (on)
			bluetoothRow.setValue("Bluetooth ON");
		else
			bluetoothRow.setValue("Bluetooth OFF");
	}

	public void setBluetoothDevice(String deviceName) {
		bleRow.setValue(deviceName);
		// Choosing a device ends scanning: the spinner is hidden and ActivityMain is told to stop
		// the BLE scan.
		setScanning(false);
		ActivityMain.getInstance().stopBleScan();
	}

	public void setScanning(boolean scan) {
		if (scan)
			scanProgress.setVisibility(VISIBLE);
		else
			scanProgress.setVisibility(GONE);
	}
}
