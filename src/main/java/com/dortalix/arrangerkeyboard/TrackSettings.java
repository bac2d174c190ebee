package com.dortalix.arrangerkeyboard;

/**
 * A model class holding a name and six values, each with a maximum value.
 */
public class TrackSettings {
	String name;
	int[] values;
	int[] maxValues;

	/**
	 * Six values, all starting at 0 with a maximum of 127.
	 */
	public TrackSettings(String name) {
		this.name = name;
		values = new int[6];
		maxValues = new int[6];
		for (int i = 0; i < values.length; ++i) {
			values[i] = 0;
			maxValues[i] = 127;
		}
	}

	public int getValue(int index) {
		return values[index];
	}

	public String getName() {
		return name;
	}

	/**
	 * Copies as many entries as the argument holds; more than six throws
	 * ArrayIndexOutOfBoundsException, and fewer keep the rest.
	 */
	public void setValues(int[] values) {
		System.arraycopy(values, 0, this.values, 0, values.length);
	}

	public void setMaxValue(int index, int maxValue) {
		this.maxValues[index] = maxValue;
	}

}
