/*
 * Shows a list of strings in soundfont_item rows, each title on a dark grey background. Recycled
 * rows are reused through a RowHolder stored as the view's tag.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StringListAdapter extends ArrayAdapter<String> {
    private class RowHolder {
        TextView titleView;
    }

    /**
     * Refers to the holder of the row built or recycled most recently, so it is per-call state and
     * not per-row state.
     */
    RowHolder viewHolder;

    LayoutInflater inflater;

    ArrayList<String> items;

    public StringListAdapter(Context context, int header, ArrayList<String> data) {
        super(context, header, data);

        items = data;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row already carries its RowHolder as its tag, so the TextView lookup happens
        // once per inflated row.
        if (convertView == null) {
            v = inflater.inflate(R.layout.soundfont_item, parent, false);
            viewHolder = new RowHolder();
            viewHolder.titleView = (TextView) v.findViewById(R.id.soundfont_name);

            v.setTag(viewHolder);
        } else {
            viewHolder = (RowHolder) v.getTag();
        }

        viewHolder.titleView.setBackgroundColor(Color.DKGRAY);

        // Reads from the list passed to the constructor, the same list ArrayAdapter was given.
        String item = items.get(position);

        viewHolder.titleView.setText(item);

        return v;
    }
}
