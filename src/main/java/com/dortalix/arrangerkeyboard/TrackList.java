/*
 * Holds a growable, ordered list of TrackSettings; getTrackNames returns their names in insertion
 * order.
 */
package com.dortalix.arrangerkeyboard;

import java.util.ArrayList;

/**
 * A model class that holds a list of TrackSettings objects.
 */
public class TrackList {
	ArrayList<TrackSettings> tracks;

	public TrackList() {
		tracks = new ArrayList<TrackSettings>();

	}

	public void addTrack(TrackSettings track) {
		tracks.add(track);
	}

	/**
	 * Returns null only for an empty list; otherwise an index outside 0..size-1 makes ArrayList
	 * throw IndexOutOfBoundsException.
	 */
	public TrackSettings getTrack(int index) {
		if (tracks.size() == 0) {
			return null;
		}
		return tracks.get(index);
	}

	public int getTrackCount() {
		return tracks.size();
	}

	public String[] getTrackNames() {
		String[] names = new String[tracks.size()];
		int pos = 0;
		for (TrackSettings track : tracks) {
			names[pos] = track.getName();
			++pos;
		}
		return names;
	}

	public void removeTrack(TrackSettings track) {
		tracks.remove(track);
	}
}
