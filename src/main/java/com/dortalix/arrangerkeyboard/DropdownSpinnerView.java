/*
 * A text label that opens a popup list anchored to itself when tapped, with the down arrow drawn
 * below the text. setAdapter must run before getCount or setSelection.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

public class DropdownSpinnerView extends TextView {
    ListPopupWindow dropdown;
    ArrayAdapter<String> adapter;
    DropdownSpinnerView(Context context) {
        super(context);
        setTextColor(0xff000000);
        setTextSize(12);
        // The popup takes ActivityMain's instance as its context, so that instance must exist
        // before this view is built.
        dropdown = new android.widget.ListPopupWindow(ActivityMain.getInstance());
        dropdown.setAnchorView(this);
        // The fourth slot is the bottom drawable, so the arrow sits under the text.
        setCompoundDrawablesWithIntrinsicBounds(0,0,0, android.R.drawable.arrow_down_float);
        setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                dropdown.show();
            }
        });
        setBackgroundColor(0xffcccccc);
        setText(context.getString(R.string.select_style));
    }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        dropdown.setOnItemClickListener(listener);
    }

    public int getCount() {return adapter.getCount();}

    public void setAdapter(android.widget.ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        dropdown.setAdapter(adapter);
    }

    public void setSelection(int position) {
        // Positions at or past the adapter's count are ignored; smaller ones move the popup's
        // selection.
        if (position < adapter.getCount()) dropdown.setSelection(position);
    }

    public void dismissDropdown() {
        dropdown.dismiss();
    }
}
