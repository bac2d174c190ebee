/*
 * Shows one of three style lists, chosen by mode, with a search box, All and Refresh buttons and
 * three kit buttons. Names come from the per-mode StyleManager and feed a StyleAdapter whose
 * filter follows the search text. Tapping a row runs selectStyle, which passes the name to
 * ParameterPanel, loads that style's variation and reports the change and the store flags to
 * ArrangerPanel. Each new instance registers in a static slot by mode. Its title, list and
 * background are children of ArrangerPanel, kept in step through setVisibility.
 */
package com.dortalix.arrangerkeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.nfc.FormatException;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Registers itself as the adapter's item click listener, so row taps arrive in onItemSelected.
 */
public class StyleListView extends ViewGroup implements StyleAdapter.ItemClickListener{

    /**
     * Position of the last style loaded successfully, or -1 before any; getSelected resets it to 0
     * when it falls outside the list.
     */
    int selectedIndex = -1;
    /**
     * Set by selectStyle and reloadStyles; while it is true, onLayout places the children even if
     * the bounds did not change.
     */
    boolean listChanged = false;
    int defaultIndex = 0;

    Handler mainHandler;
    Handler delayHandler;

    Context context;
    EditText searchBox;
    TextView titleView;
    RecyclerView recyclerView;
    Button allButton;
    Button refreshButton;
    Button kit1Button;
    Button kit2Button;
    Button kit3Button;
    /**
     * Holds the All and Refresh buttons, not the kit buttons; onLayout places its entries two per
     * row.
     */
    Button[] kitButtons;
    View backgroundView;
    StyleManager styleStore;
    ArrayList<String> styleNames;
    StyleAdapter styleAdapter;
    ArrayList pendingList;

    /**
     * 0 is oriental, 1 world and 2 user styles; the mode picks the StyleManager instance, the
     * static slot and the title.
     */
    int mode;

    static private StyleListView instanceOriental = null;
    static private StyleListView instanceWorld = null;
    static private StyleListView instanceUser = null;

    /**
     * Any id other than 0 or 1 returns the user instance. A slot stays null until a view of that
     * mode is built, and a later build replaces it.
     */
    public static StyleListView getInstance(int id) {
        if (id == 0) return instanceOriental;
        else if (id == 1) return instanceWorld;
        else return instanceUser;
    }

    @SuppressLint("CheckResult")
    public StyleListView(Context context, int _mode) {
        super(context);
        mode = _mode;
        if (mode == 0) instanceOriental = this;
        else if (mode == 1) instanceWorld = this;
        if (mode == 2) instanceUser = this;
        this.context = context;

        mainHandler = new Handler(Looper.getMainLooper());
        delayHandler = new Handler(Looper.getMainLooper());

        recyclerView = new RecyclerView(this.context);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        styleStore = StyleManager.getInstance(context, mode);
        // User mode starts with no adapter; it is built in reloadStyles when the view becomes
        // visible. Until then styleAdapter is null, and the search box and buttons do nothing.
        if (mode < 2) {
            styleNames = styleStore.search();
            styleAdapter = new StyleAdapter(this.context, R.layout.style_list_item, styleNames, -1);
            recyclerView.setAdapter(styleAdapter);
            styleAdapter.setItemClickListener(this);
            if (styleAdapter.getItemCount()>0) recyclerView.smoothScrollToPosition(0);
        }

        kitButtons = new Button[2];
        allButton = new Button(this.context);
        refreshButton = new Button(this.context);
        kit1Button = new Button(this.context);
        kit1Button.setBackgroundResource(R.drawable.button_white);
        kit2Button = new Button(this.context);
        kit2Button.setBackgroundResource(R.drawable.button_white);
        kit3Button = new Button(this.context);
        kit3Button.setBackgroundResource(R.drawable.button_white);
        kit1Button.setTextSize(8);
        kit2Button.setTextSize(8);
        kit3Button.setTextSize(8);
        kit1Button.setText("Kit1\nModern");
        kit2Button.setText("Kit2\nStd.");
        kit3Button.setText("Kit3\nOrient");


        kitButtons[0] = allButton;
        kitButtons[1] = refreshButton;
        allButton.setText("All");
        refreshButton.setText("Refresh");

        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (styleAdapter == null) return;
                // Clearing the text fires the TextWatcher, which filters by the empty string; the
                // next line repeats that filter directly.
                searchBox.setText("");
                styleAdapter.getFilter().filter("");
                recyclerView.refreshDrawableState();
                // Scrolls to row 1 and, 200 ms later, to row 0; each scroll is skipped when the
                // list is too short for it.
                if (styleAdapter.getItemCount()>1) recyclerView.smoothScrollToPosition(1);
                recyclerView.postDelayed(new Runnable() {
                    public void run(){
                        if (styleAdapter.getItemCount()>0) recyclerView.smoothScrollToPosition(0);
                    }
                }, 200);


            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (styleAdapter == null) return;
                // Only scrolls to the top; the names are not read again from the store.
                if (styleAdapter.getItemCount()>0) recyclerView.smoothScrollToPosition(0);
            }
        });

        kit1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The kit buttons pass 0, 1 and 2 to ArrangerPanel, then read the kit back to move
                // the highlight.
                if (ArrangerPanel.getInstance() != null) ArrangerPanel.getInstance().setKit(0);
                updateKitButtons();
            }
        });

        kit2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ArrangerPanel.getInstance() != null) ArrangerPanel.getInstance().setKit(1);
                updateKitButtons();
            }
        });

        kit3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ArrangerPanel.getInstance() != null) ArrangerPanel.getInstance().setKit(2);
                updateKitButtons();
            }
        });

        addView(kit1Button);
        addView(kit2Button);
        addView(kit3Button);

        for (int i = 0; i < kitButtons.length; ++i) addView(kitButtons[i]);


        pendingList = new ArrayList();
        titleView = new TextView(this.context);
        backgroundView = new View(this.context);

        searchBox = new EditText(this.context);
        searchBox.setTextColor(0xffffffff);
        searchBox.setTextSize(8.0f);
        searchBox.setText("");
        searchBox.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, android.R.drawable.ic_menu_search, 0);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (styleAdapter == null) return;
                // Each edit filters the list by the whole current text.
                styleAdapter.getFilter().filter(charSequence);
                recyclerView.refreshDrawableState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        backgroundView.setBackgroundColor(Colors.backgroundColor);
        // The background, title and list are added to the ArrangerPanel container, not to this
        // group. setVisibility therefore mirrors visibility onto them by hand. ArrangerPanel must
        // already exist here, or this throws.
        ArrangerPanel.getInstance().addView(backgroundView);
        ArrangerPanel.getInstance().addView(titleView);

        addView(searchBox);
        ArrangerPanel.getInstance().addView(recyclerView);
        if (mode == 0) {
            titleView.setText("Oriental Styles");
        }else if(mode == 1){
            titleView.setText("World Styles");
            // Only the world list selects its first style at construction, which loads that
            // variation and updates ParameterPanel and ArrangerPanel.
            if (styleAdapter.getItemCount()>0) selectStyle(0);
        }else if(mode == 2) {
            titleView.setText("User Styles (File)");
        }
        titleView.setGravity(Gravity.CENTER);
    }

    /**
     * Highlights exactly one kit button: kit 1 lights the second, kit 2 the third, and any other
     * value, 0 included, the first.
     */
    public void updateKitButtons() {
        int kind = ArrangerPanel.getInstance().getKit();
        if (kind == 1) {
            kit1Button.setSelected(false);
            kit2Button.setSelected(true);
            kit3Button.setSelected(false);
        }
        else if (kind == 2) {
            kit1Button.setSelected(false);
            kit2Button.setSelected(false);
            kit3Button.setSelected(true);
        }
        else {
            kit1Button.setSelected(true);
            kit2Button.setSelected(false);
            kit3Button.setSelected(false);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        backgroundView.setVisibility(visibility);
        titleView.setVisibility(visibility);
        recyclerView.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Title and list are raised to the front of ArrangerPanel, above the background.
            titleView.bringToFront();
            recyclerView.bringToFront();
            if (mode == 2) {
                // reloadStyles rebuilds after 200 ms, so the scroll just below acts on the
                // previous adapter and is skipped on the first show, when none exists.
                reloadStyles();
                if (styleAdapter!=null)  {
                    if (styleAdapter.getItemCount()>0) recyclerView.smoothScrollToPosition(0);
                }
            }
            updateKitButtons();
        }
    }

    public void reloadStyles() {
        // The rebuild runs 200 ms later on the main thread, and only in user mode; each call posts
        // its own rebuild.
        delayHandler.postDelayed(new Runnable() {
            public void run(){
                if (mode == 2) {
                    styleNames = styleStore.search();

                    // A new adapter replaces the old one on every reload, so the click listener
                    // has to be set on it again.
                    styleAdapter = new StyleAdapter(context, R.layout.style_list_item, styleNames, -1);
                    recyclerView.setAdapter(styleAdapter);
                    styleAdapter.setItemClickListener(StyleListView.this);

                    if (styleAdapter.getItemCount()>0) recyclerView.smoothScrollToPosition(0);
                    // The items are set again from a second search(), and the adapter is
                    // reattached before all rows are reported changed.
                    styleAdapter.setAllItems(styleStore.search());
                    recyclerView.setAdapter(styleAdapter);
                    listChanged = true;
                    styleAdapter.notifyItemRangeChanged(0, styleAdapter.getItemCount());
                    if (styleAdapter.getItemCount()>0) recyclerView.smoothScrollToPosition(0);
                }
            }
        }, 200);
    }

    @Override
    public void onItemSelected(int position) {
        // The row is highlighted before selectStyle runs. It stays highlighted even when the load
        // fails, and in that case selectedIndex keeps its old value.
        styleAdapter.setSelectedPosition(position);
        selectStyle(position);
    }

    /**
     * position indexes the adapter's current, possibly filtered, items; with no adapter, or a
     * position at or past the count, it returns without effect.
     */
    public void selectStyle(int position) {

        if (styleAdapter == null) return;
        if (styleAdapter.getItemCount() <= position) return;

        String styleName = styleAdapter.getItem(position);
        // ParameterPanel receives the name before the load, so it is updated even when the load
        // below fails.
        if (ParameterPanel.getInstance() != null) ParameterPanel.getInstance().setStyle(styleName);
        // In user mode the store entry is found by the style's name in the store's unfiltered
        // list, so a filtered list position does not pick the wrong entry.
        if (mode == 2) styleStore.copyToLocal(styleStore.getDocument(styleStore.search().indexOf(styleName)));


        try {
            // On failure the method returns before selectedIndex, listChanged or ArrangerPanel are
            // touched.
            styleStore.loadVariation(styleName);
        } catch (IOException e) {
            // A style file that cannot be loaded is skipped.
            e.printStackTrace();
            return;
        } catch (FormatException e) {
            e.printStackTrace();
            return;
        }
        recyclerView.scrollToPosition(position);
        selectedIndex = position;
        listChanged = true;
        ArrangerPanel.getInstance().setListChanged(true);
        // The flags are read after loadVariation, so they describe the style just loaded;
        // ArrangerPanel must exist here.
        ArrangerPanel.getInstance().setVariationExist(styleStore.getFlags());
        styleAdapter.setSelectedPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // lay out only when the size or the style list has changed
        if (changed || listChanged) {
            int width = r - l;
            int height = b - t;
            // Example with l and t at 0, 1200 wide and 600 high, so itemHeight is 100: the title
            // takes x 10–600, y 0–100, and the search box y 0–200. All and Refresh sit at x 0–300
            // and 300–600, y 200–400. The kit buttons are 200 wide each at y 400–600, and the list
            // takes x 10–600, y 100–590.
            int itemHeight = height / 6;
            titleView.layout(l + 10, t, l + width / 2, t + itemHeight);
            searchBox.layout(l, 0, r, itemHeight * 2);

            int buttonWidth = width / 4;
            for (int i = 0, x = 0, y = 0; i < kitButtons.length; ++i) {
                // Every even index after the first starts a new row, so entries go two per row;
                // two entries make one row.
                if (i > 0 && i % 2 == 0) {
                    ++y;
                    x = 0;
                } else if (i > 0) ++x;
                kitButtons[i].layout(l + buttonWidth * x, itemHeight * (2 + y), l + buttonWidth * (x + 1), itemHeight * (4 + y));
            }

            kit1Button.layout(l, itemHeight*4, l + width/6, itemHeight*6);
            kit2Button.layout(l + width/6, itemHeight*4, l + width/3, itemHeight*6);
            kit3Button.layout(l + width/3, itemHeight*4, l + width/2, itemHeight*6);

            backgroundView.layout(l, t, r, b);
            recyclerView.layout(l + 10, t + itemHeight, l + width / 2, b - 10);
        } else {
            listChanged = false;
        }
    }

    /**
     * Repeats selectStyle's range checks and delegates to it.
     */
    public void setSelected(int param) {
        if (styleAdapter == null) return;
        if (styleAdapter.getItemCount() <= param) return;
        selectStyle(param);
    }

    /**
     * Returns -1 only when there is no adapter. An index outside the current count, the initial -1
     * included, is stored and returned as 0, even for an empty list; for example index 5 with 3
     * filtered rows gives 0.
     */
    int getSelected() {
        if (styleAdapter == null) {
            return -1;
        }
        if (selectedIndex < styleAdapter.getItemCount() && selectedIndex >= 0) return selectedIndex;
        selectedIndex = 0;
        return selectedIndex;
    }

    /**
     * May be null in user mode until the first reload has run.
     */
    StyleAdapter getAdapter() {
        return styleAdapter;
    }
}
