/*
 * RecyclerView adapter that lists style names, highlights one selected row, and can be narrowed by
 * a case-insensitive substring filter. allItems holds the full list and visibleItems holds the
 * filtered rows that are shown. onBindViewHolder fills rows from visibleItems and records each
 * bound holder in holdersByPosition, which setSelectedPosition uses to restyle rows directly. A
 * click shows a highlight background and reports the position to the ItemClickListener on a later
 * pass of the view's message queue. The filter's publishResults replaces visibleItems and clears
 * the holder map.
 */
package com.dortalix.arrangerkeyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.ItemViewHolder> implements Filterable {
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ItemViewHolder(View view){
            super(view);
            title = view.findViewById(R.id.styleTitle);
        }
    }

    /**
     * Bound holders keyed by adapter position. The map is cleared whenever the list content is
     * replaced, so it holds only rows bound since then.
     */
    protected HashMap<Integer, ItemViewHolder> holdersByPosition;
    protected ArrayList<String> allItems;
    protected ArrayList<String> visibleItems;
    Context context;
    private ItemClickListener itemClickListener;
    private final NameFilter filter = new NameFilter();
    private final int styleIndex;
    /**
     * -1 (RecyclerView.NO_POSITION) means no row is selected.
     */
    private int selectedPosition = -1;


    public StyleAdapter(Context context, int styleType, ArrayList<String> items, int selected){
        this.context = context;
        styleIndex = styleType;
        holdersByPosition = new HashMap<>();
        this.selectedPosition = selected;
        // With null items, both lists stay null and getItemCount reports 0 until setAllItems
        // supplies a list.
        if(items != null) {
            this.allItems = items;
            visibleItems = new ArrayList(allItems);
        }
    }

    public String getItem(int position){
        if(position <0 || position >= visibleItems.size())
            return null;
        return visibleItems.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleAdapter.ItemViewHolder holder, final int position) {
        // Positions are read from the holder itself, and the position argument is only checked for
        // being non-negative. A null holder, which setSelectedPosition may pass, does nothing.
        if(position >= 0 && holder != null) {
            int index = holder.getAbsoluteAdapterPosition();
            if(index >= 0 && index < getItemCount()) {
                final String title = visibleItems.get(index);
                holder.title.setText(title);
                // Re-registers the holder under its current position, replacing any holder stored
                // there.
                holdersByPosition.remove(holder.getBindingAdapterPosition());
                holdersByPosition.put(holder.getBindingAdapterPosition(), holder);
                if(selectedPosition == holder.getBindingAdapterPosition())
                    holder.itemView.setBackgroundResource(R.drawable.btn_back_tab_selected);
                else
                    holder.itemView.setBackgroundResource(R.drawable.btn_back_tab_unselected);

                // Both the row and the title forward clicks to performItemClick with the position
                // at click time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performItemClick(holder, holder.getBindingAdapterPosition());
                    }
                });
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        performItemClick(holder, holder.getBindingAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Without a listener, clicks do nothing. The highlight is set at once and the callback is
     * posted to the row's view queue, so it runs after this click returns and only if the position
     * is still within the list.
     */
    void performItemClick(final ItemViewHolder holder, final int position) {
        if(itemClickListener != null) {
            holder.itemView.setBackgroundResource(R.drawable.btn_back_tab_hilite);
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (position >= 0 && position < getItemCount())
                        itemClickListener.onItemSelected(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public StyleAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout = inflater.inflate(R.layout.style_item_layout, parent, false);
        return new StyleAdapter.ItemViewHolder(layout);
    }
    /**
     * Stores the given list itself as allItems and shows all of it, dropping any filter and any
     * stale holder references.
     */
    public void setAllItems(ArrayList<String> items){
        allItems = items;
        visibleItems = new ArrayList<>(allItems);
        holdersByPosition.clear();
        notifyDataSetChanged();
    }
    public void setItemClickListener(ItemClickListener listener){
        itemClickListener = listener;
    }

    @Override
    public Filter getFilter(){
        return filter;
    }

    @Override
    public int getItemCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    public interface ItemClickListener{
        void onItemSelected(int position);
    }

    /**
     * Moves the selection and restyles the old and new rows. A position whose holder has not been
     * bound since the last list change is ignored, leaving the selection unchanged. NO_POSITION
     * clears the selection and restyles only the old row.
     */
    public void setSelectedPosition(int position){
        int old = selectedPosition;
        if(position == RecyclerView.NO_POSITION) {
            selectedPosition = RecyclerView.NO_POSITION;
            if (old >= 0)
                onBindViewHolder(holdersByPosition.get(old), old);
            return;
        }
        ItemViewHolder holder = holdersByPosition.get(position);
        if(holder == null) {
            return;
        }
        selectedPosition = position;
        if(old < getItemCount() && old >= 0)
            notifyItemChanged(old);
        if(selectedPosition < getItemCount() && selectedPosition >= 0)
            notifyItemChanged(selectedPosition);
        // Besides the notifications, both rows are rebound at once through the stored holders.
        // onBindViewHolder ignores a missing old holder or a position of -1.
        onBindViewHolder(holdersByPosition.get(old), old);
        onBindViewHolder(holder, selectedPosition);

    }


    private class NameFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence prefix){
            String string = prefix.toString().toLowerCase();
            FilterResults out = new FilterResults();
            final List<String> list = allItems;
            final int count = list.size();
            final ArrayList<String> nList = new ArrayList<>(count);
            String item;
            for(int i = 0; i < count; ++i){
                item = list.get(i);
                if(item.toLowerCase().contains(string))
                    nList.add(item);
            }
            out.values = nList;
            out.count = nList.size();
            return out;
        }
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence filter, FilterResults results){
            // Removal and insertion are announced as whole ranges. Holder references are dropped
            // because every position may now show a different item.
            int n = visibleItems.size();
            visibleItems.clear();
            holdersByPosition.clear();
            notifyItemRangeRemoved(0, n);
            visibleItems.addAll((ArrayList<String>) results.values);
            notifyItemRangeInserted(0, visibleItems.size());
        }
    }
}
