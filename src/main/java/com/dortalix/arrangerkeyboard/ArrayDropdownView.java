/*
 * A text label that opens a popup list anchored to itself when tapped. setAdapter supplies the
 * list and must run before getCount or setSelection. Item taps reach the listener given to
 * setOnItemClickListener.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

public class ArrayDropdownView extends TextView {
    ListPopupWindow dropdown;
    ArrayAdapter<String> adapter;
    ArrayDropdownView(Context context) {
        super(context);
        setTextColor(0xff000000);
        setTextSize(12);
        // The popup is built with ActivityMain's instance rather than the context passed in, so
        // ActivityMain must already have an instance.
        dropdown = new ListPopupWindow(ActivityMain.getInstance());
        dropdown.setAnchorView(this);
        // The arrow goes in the right-hand drawable slot, beside the text.
        setCompoundDrawablesWithIntrinsicBounds(0,0, android.R.drawable.arrow_down_float, 0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dropdown.show();
            }
        });
        setBackgroundColor(0xffcccccc);
        setText(context.getString(R.string.select_style));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        dropdown.setOnItemClickListener(listener);
    }

    public int getCount() {return adapter.getCount();}

    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        dropdown.setAdapter(adapter);
    }

    public void setSelection(int position) {
        // Positions at or past the adapter's count are ignored.
        if (position < adapter.getCount()) dropdown.setSelection(position);
    }

    public void dismissDropdown() {
        dropdown.dismiss();
    }
}
