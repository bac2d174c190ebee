/*
 * Loads audio file names and paths either from one folder or from a MediaStore query, and shows
 * them as selectable rows. A text filter narrows the rows. Each loader fills the parallel lists
 * fileNames and filePaths, then points the shown pair, filteredNames and matchedPaths, at matching
 * data and notifies. The filter rebuilds that shown pair off the main thread and swaps both lists
 * in at once. Clicks style the row and pass its position to the listener. setSelectedPosition
 * restyles rows through the holders that binding has recorded.
 */
package com.dortalix.arrangerkeyboard;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AudioFileAdapter extends RecyclerView.Adapter<AudioFileAdapter.AudioViewHolder>  implements Filterable {
    Cursor cursor;
    String[] extensions;
    ContentResolver contentResolver;
    LayoutInflater inflater;
    /**
     * Maps a filtered-list position to the holder last bound there. setSelectedPosition uses it to
     * restyle rows directly. A position with no entry cannot become selected.
     */
    private HashMap<Integer,AudioViewHolder>holdersByPosition;
    private StyleAdapter.ItemClickListener clickListener;
    /**
     * -1 means nothing is selected. Otherwise it is an index into filteredNames, not into
     * fileNames.
     */
    int selectedPosition = -1;
    String currentFolder;
    /**
     * fileNames and filePaths run in parallel over every loaded file. filteredNames and
     * matchedPaths are the parallel subset shown, and the filter replaces them as a pair.
     */
    ArrayList<String>fileNames,filePaths,filteredNames,matchedPaths;
    public AudioFileAdapter(Context context,int mode) {
        holdersByPosition =new HashMap<Integer,AudioViewHolder>();
        fileNames=new ArrayList<>();
        filteredNames = new ArrayList<>();
        filePaths=new ArrayList<>();
        matchedPaths =new ArrayList<>();
        contentResolver = context.getContentResolver();
        // These extensions are read only when loadFromMediaStore builds its selection. loadFolder
        // lists every non-directory file whatever its extension.
        extensions = new String[5];
        inflater = LayoutInflater.from(context);
        extensions[0] = "mp3";
        extensions[1] = "wav";
        extensions[2] = "aac";
        extensions[3] = "mp4";
        extensions[4] = "mid";
    }
    /**
     * Builds new lists and leaves the shared fields untouched, so it can run on the filter
     * thread. Matched paths are added to paths. With an empty query it returns every name.
     */
    ArrayList<String> filterNames(CharSequence query, ArrayList<String> paths){
        ArrayList<String> ll = new ArrayList<String>();
        if (query == null || query.length() == 0) {
            for(int n=0;n<fileNames.size();n++){
                ll.add(fileNames.get(n));
                if(filePaths.size()>n)
                    paths.add(filePaths.get(n));
            }
            return ll;
        }
        int fileCount=0;
        String q;
        if (query.length() != 0) {
            for (String filename : fileNames) {
                // A null entry ends the scan rather than being skipped, so names after it are
                // never tested.
                if (filename==null) break;
                q=query.toString().toLowerCase();
                q=normalizeText(q);
                // Example: the query 'Piano 2' gives the words 'piano' and '2'. The name 'Grand
                // Piano 2.mp3' lowercases to 'grand piano 2.mp3', contains both words and is kept.
                // Two spaces in a row yield an empty word, which every name contains.
                String[] words=q.split(" ");
                boolean match = true;
                String query_string=filename.toLowerCase();
                for(int i=0;i<words.length;i++){
                    query_string=normalizeText(query_string);
                    // Every word of the query must be contained in the name.
                    if(!query_string.contains(words[i])) match=false;
                }
                if (match){
                    ll.add(filename);
                    if(filePaths.size()>fileCount)
                        paths.add(filePaths.get(fileCount));
                }
                // fileCount advances for every name, matched or not, so it equals the name's index
                // and picks the path at that same index.
                fileCount++;
            }
        }
        return ll;
    }
    /**
     * The position is in the filtered list, so this reads matchedPaths, which the filter keeps
     * parallel to filteredNames. A position past the end gives an empty string.
     */
    public String getPath(int position){
        if(matchedPaths.size()>position)
            return matchedPaths.get(position);
        return "";
    }
    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, int position) {
        if(position<0) return;
        if(holder==null) return;
        // Uses the holder's binding position rather than the argument. It stops when that position
        // is out of range for the current filteredNames.
        int adapterPosition = holder.getBindingAdapterPosition();
        if(adapterPosition<0 ||getItemCount()<=adapterPosition) return;
        String filename = filteredNames.get(adapterPosition);
        holder.titleView.setText(filename);
        if(holdersByPosition.containsKey(adapterPosition))
            holdersByPosition.remove(adapterPosition);
        // Recording the holder lets setSelectedPosition restyle this row without waiting for
        // RecyclerView to rebind it.
        holdersByPosition.put(adapterPosition,holder);
        if (selectedPosition == adapterPosition)
            holder.itemView.setBackgroundResource(R.drawable.style_chip_selected);
        else
            holder.itemView.setBackgroundResource(R.drawable.style_chip_unselected);
        // Both listeners capture the position as it was at bind time.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder,adapterPosition);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {onItemClick(holder,adapterPosition);}
        });
    }
    /**
     * Shows the current style at once, then posts the listener call to the row's view queue so it
     * runs after this click event finishes. clickListener is called without a null check, so it
     * must be set before any click.
     */
    void onItemClick(AudioViewHolder holder, final int position){
        Log.v("onClickHolder",""+position);
        if(position<0) return;
        holder.itemView.setBackgroundResource(R.drawable.style_chip_current);
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                clickListener.onItemSelected(position);
            }
        });
    }
    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_audiofile, parent, false);
        return new AudioViewHolder(v);
    }
    /**
     * Replaces six HTML character references with plain ASCII letters. filterNames applies this to
     * both query and name, so a referenced spelling matches the plain one.
     */
    String normalizeText(String input){
        String q=input;
        q=q.replace("&ccedil;","c");
        q=q.replace("&#x11f;","g");
        q=q.replace("&#x131;","i");
        q=q.replace("&ouml;","o");
        q=q.replace("&#x15f;","s");
        q=q.replace("&uuml;","u");
        return q;
    }
    @Override
    public Filter getFilter() {
        // performFiltering runs on the Filter's worker thread and only builds new lists.
        // publishResults runs on the main thread and swaps both fields together, which keeps names
        // and paths aligned.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String> paths = new ArrayList<String>();
                ArrayList<String> filteredList = filterNames(constraint, paths);
                FilterResults filterResults = new FilterResults();
                // The two lists travel in an Object array, names at index 0 and paths at index 1,
                // and publishResults reads them back in that order.
                filterResults.values = new Object[]{filteredList, paths};
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                Object[] values = (Object[]) results.values;
                filteredNames = (ArrayList<String>) values[0];
                matchedPaths = (ArrayList<String>) values[1];
                notifyDataSetChanged();
            }

        };
    }
    public int getItemCount() {
        if(filteredNames==null)
            return 0;
        else return filteredNames.size();
    }
    public class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public AudioViewHolder(View rowView) {
            super(rowView);
            titleView = rowView.findViewById(R.id.audioFile);
        }
    }
    public void setOnItemClickListener(StyleAdapter.ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
    /**
     * Selecting needs a holder recorded for the position; without one the call returns and the old
     * selection stays. -1 clears the selection and restyles only the row that was selected before.
     */
    public void setSelectedPosition(int position) {
        int previous=selectedPosition;
        if(position==-1){
            selectedPosition=-1;
            if(previous>=0 && previous<getItemCount()) {
                AudioViewHolder oldHolder = holdersByPosition.get(previous);
                if(oldHolder!=null)
                    onBindViewHolder(oldHolder, previous);
            }
            return;
        }
        AudioViewHolder holder = holdersByPosition.get(position);
        if(holder==null) return;
        selectedPosition = position;
        if(previous<getItemCount() && previous>=0) {
            notifyItemChanged(previous);
            // holdersByPosition may hold no holder for previous, and onBindViewHolder returns at
            // once when given null.
            onBindViewHolder(holdersByPosition.get(previous), previous);
        }
        if(selectedPosition<getItemCount() && selectedPosition>=0) {
            notifyItemChanged(selectedPosition);
            onBindViewHolder(holder, selectedPosition);
        }
    }

    /**
     * Creates the folder when it is missing, then lists it one level deep and skips
     * subdirectories, in whatever order listFiles returns. If the listing is null, the cleared
     * lists are returned without a notify.
     */
    public ArrayList<String> loadFolder(String folder){
        File f=new File(folder);
        currentFolder=folder;
        if(!f.exists()) f.mkdirs();
        fileNames.clear();
        filePaths.clear();
        File[] fff = f.listFiles();
        if(fff==null) return fileNames;
        for(int n=0;n<fff.length;n++) {
            if (fff[n].isDirectory()) continue;
            fileNames.add(fff[n].getName());
            filePaths.add(fff[n].getAbsolutePath());
        }
        // From here the shown lists are the same objects as the full lists, so clearing fileNames
        // or filePaths also empties what is shown until new lists are assigned.
        filteredNames=fileNames;
        matchedPaths = filePaths;
        notifyDataSetChanged();
        return fileNames;
    }
    public ArrayList<String> loadFromMediaStore(){
        ArrayList<String> selectionArgs=new ArrayList<>();
        fileNames.clear();
        filePaths.clear();
        filteredNames=new ArrayList<>();
        matchedPaths=new ArrayList<>();
        // Builds one LIKE clause per extension, joined by OR, with arguments such as '%.mp3'. Five
        // extensions give '((_DATA LIKE ?) OR … OR (_DATA LIKE ?))' with five arguments, matching
        // paths that end in any of them.
        String selection = "(";
        for (String ext : extensions) {
            selectionArgs.add("%." + ext);
            if (selection.length() > 1)
                selection += " OR ";
            selection += "(_DATA LIKE ?)";
        }
        selection+=")";
        String[] projection = {
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME
        };
        String[] selectionArgsArray = new String[selectionArgs.size()];
        selectionArgs.toArray(selectionArgsArray);
        try {
            cursor = contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgsArray,
                    null
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String filePath = cursor.getString(0);
                    String display_name = cursor.getString(1);
                    // Rows without a display name are skipped, so all four lists grow together and
                    // stay the same length.
                    if(display_name!=null) {
                        fileNames.add(display_name);
                        // Appends to the filtered and matched lists, which are new lists for
                        // each load.
                        filteredNames.add(display_name);
                        matchedPaths.add(filePath);
                        filePaths.add(filePath);
                    }
                }
            }

        }
        catch(Exception ex){
        }
        // Runs even when the query threw, since the catch above is empty. Rows read before the
        // error stay listed.
        notifyDataSetChanged();
        return fileNames;
    }

}
