/*
 * Lists .sf2 documents found under a DocumentFile root as selectable rows; mode 0 uses one root
 * and any other mode a second. load scans that tree on an RxJava io thread. scanRoot seeds
 * scannedDocuments from the current documents, and scanDirectory adds new files in name order.
 * onLoadDone, on the main thread, installs the result as documents, runs the caller's callback and
 * dismisses progressDialog if it is set. Rows, counts and getDocument all read documents.
 * copyToSf2Dir copies one document into the app's Sf2 folder.
 */
package com.dortalix.arrangerkeyboard;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SoundFontAdapter extends RecyclerView.Adapter<SoundFontAdapter.FileViewHolder>  implements Filterable {
    /**
     * Backs every row. Only the constructor and onLoadDone assign it.
     */
    private ArrayList<DocumentFile> documents;
    /**
     * A working list that is filled during a scan, so the list bound to rows is not changed while
     * the scan runs.
     */
    private ArrayList<DocumentFile> scannedDocuments;
    Handler handler;
    /**
     * One instance per mode slot. Each constructor call replaces the earlier adapter for its mode,
     * and getInstance returns that adapter.
     */
    private static SoundFontAdapter firstInstance;
    private static SoundFontAdapter secondInstance;
    ProgressDialog progressDialog;
    ArrayList<String> fileNames;
    /**
     * allFiles gathers one File per found document across loads. scanRoot sets filteredFiles and
     * matchedFiles to that same list.
     */
    ArrayList<File>filteredFiles,allFiles,matchedFiles;
    ArrayList<Boolean>checkedFlags;
    private HashMap<Integer,FileViewHolder>holdersByPosition;
    String[] extensions;
    ContentResolver contentResolver;
    LayoutInflater inflater;
    private StyleAdapter.ItemClickListener itemClickListener;
    int selectedPosition = -1;
    DocumentFile rootDocument;
    static Handler mainHandler;
    int mode;
    /**
     * It is static, so the latest constructor's context serves the static copyToSf2Dir. A
     * constructor must therefore have run first.
     */
    static Context appContext;
    public SoundFontAdapter(Context context, int mode,int projectNo) {
        appContext = context;
        holdersByPosition =new HashMap<Integer,FileViewHolder>();
        if (mode == 0) firstInstance = this;
        else secondInstance = this;
        handler = new Handler(context.getMainLooper());
        mainHandler = new Handler(context.getMainLooper());
        fileNames = new ArrayList<>();
        filteredFiles = new ArrayList<>();
        allFiles=new ArrayList<>();
        matchedFiles =new ArrayList<>();
        checkedFlags = new ArrayList<>();
        documents = new ArrayList<>();
        contentResolver = context.getContentResolver();
        extensions = new String[1];
        inflater = LayoutInflater.from(context);
        extensions[0] = "sf2";
        this.mode = mode;
    }
    /**
     * Returns the existing path without copying when a file of that name is already in Sf2, and
     * the content is not compared. Otherwise it streams the content over in 1024-byte chunks. The
     * Sf2 folder must already exist. If it does not, opening the output throws and null is
     * returned, as for any IOException.
     */
    public static String copyToSf2Dir(DocumentFile documentFile) {
        String name = documentFile.getName();
        Cursor cursor = null;
        Uri uri = documentFile.getUri();
        cursor = ActivityMain.getInstance().getContentResolver().query(uri, null, null, null, null);

        try {
            File sf2Dir = new File(appContext.getExternalFilesDir(null), "Sf2");
            File targetFile = new File(sf2Dir, name);
            if (targetFile.exists()) {
                return targetFile.getAbsolutePath();
            }
            OutputStream targetOutputStream = new FileOutputStream(targetFile);
            InputStream originalInputStream = appContext.getContentResolver().openInputStream(uri);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = originalInputStream.read(buffer)) != -1) {
                targetOutputStream.write(buffer, 0, read);
            }
            originalInputStream.close();
            targetOutputStream.flush();
            targetOutputStream.close();
            return targetFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Returns the last adapter constructed with that mode, or null if there is none. Every nonzero
     * mode shares the second slot.
     */
    public static SoundFontAdapter getInstance(int mode) {
        if (mode == 0) return firstInstance;
        else return secondInstance;
    }
    /**
     * Runs on the io thread. Because documents is copied in first, scanDirectory skips any URI
     * already listed, so repeated loads add only new files.
     */
    private Boolean scanRoot() throws Exception{
        scannedDocuments = new ArrayList<>(documents);
        if (mode == 0) rootDocument = ActivityMain.getInstance().getSf2Document();
        else rootDocument = ActivityMain.getInstance().getSf2KitDocument();
        if (allFiles == null) allFiles = new ArrayList<>();
        if (rootDocument != null) scanDirectory(rootDocument);
        // After this, filteredFiles, matchedFiles and allFiles are one list object.
        filteredFiles = matchedFiles = allFiles;
        return true;
    }
    /**
     * Runs on the main thread. The error path also calls it with done true, so the callback runs
     * and the dialog closes even after a failed scan. Whatever scannedDocuments gathered before a
     * failure becomes documents. The Message passed on carries no data.
     */
    private void onLoadDone(Handler.Callback callback, Boolean done) throws Throwable {
        if (done) {
            if (scannedDocuments != null) documents = scannedDocuments;
            Message msg = new Message();
            callback.handleMessage(msg);
            try {
                if(progressDialog!=null)progressDialog.dismiss();
            }
            catch (Exception ex){};
        }
    }
    private static void handleError(Throwable e) throws Throwable {
        Log.e("SoundFontAdapter", "Scanning failed", e);
    }
    /**
     * Walks depth-first. Entries are sorted by lowercase name, with null names counted as empty,
     * and visited in that order, so a subfolder is entered where it sorts among the files.
     * Example: 'b.sf2', 'A' and 'c.SF2' are visited as folder A, then b.sf2, then c.SF2.
     */
    private void scanDirectory(DocumentFile directory) throws Exception {
        List dir_files = Arrays.asList(directory.listFiles());
        Collections.sort(dir_files, new Comparator<DocumentFile>() {
            @Override
            public int compare(DocumentFile o1, DocumentFile o2) {
                String name1 = o1.getName()!= null ? o1.getName().toLowerCase() : "";
                String name2 = o2.getName()!= null ? o2.getName().toLowerCase() : "";
                return name1.compareTo(name2);
            }
        });
        for (Object file : dir_files) {
            DocumentFile sf2_file=(DocumentFile)file;
            if (file == null) continue;
            if (sf2_file.getName()==null) continue;
            // The extension test ignores case. An entry whose name ends in .sf2 is taken as a
            // file, and a folder with such a name is not descended into.
            if (sf2_file.getName().toLowerCase().endsWith(".sf2")) {
                boolean hit=false;
                // Searches by URI one entry at a time, so a document from an earlier load or from
                // elsewhere in the tree is added only once.
                for(DocumentFile df :scannedDocuments)
                {
                    if(df.getUri().equals(sf2_file.getUri()))
                        hit=true;
                }
                if(!hit) {
                    scannedDocuments.add((DocumentFile) file);
                    // Only builds a path under the app's external files root with the document's
                    // name. Nothing is copied here, and that file need not exist.
                    File internal_file = new File(appContext.getExternalFilesDir(null), sf2_file.getName());
                    allFiles.add(internal_file);
                }
            } else if (sf2_file.isDirectory()) scanDirectory(sf2_file);
        }
    }
    @NonNull
    private Single<Boolean> createLoadSingle(Handler.Callback callback) {
        // fromCallable puts off the scan until subscription. An exception thrown by the scan
        // reaches the error consumer in loadInBackground.
        return Single.fromCallable(() -> {
            return scanRoot();
        });

    }
    /**
     * Null when documents is null or empty, or when position is past its end.
     */
    public DocumentFile getDocument(int position){
        if(documents==null) return null;
        if(documents.size()==0) return null;
        if(documents.size()<=position) return null;
        return documents.get(position);
    }
    /**
     * Lowercases the query and each name and runs both through normalizeText. It splits the query
     * on spaces and tests the words with contains, and a null name stops the scan. For each kept
     * name, the File at the same index in allFiles is appended to matchedFiles.
     */
    ArrayList<String> filterByQuery(CharSequence query){
        ArrayList<String> ll = new ArrayList<String>();
        int fileCount=0;
        if (query == null || query.length() == 0) {
            for(int n=0;n<fileNames.size();n+=2){
                ll.add(fileNames.get(n));
            }
            return ll;
        }
        String q;
        if (query.length() != 0) {
            for (String filename : fileNames) {
                if (filename==null) break;
                q=query.toString().toLowerCase();
                q=normalizeText(q);
                String[] words=q.split(" ");
                boolean match = false;
                String query_string=filename.toLowerCase();
                for(int i=0;i<words.length;i++){
                    query_string=normalizeText(query_string);
                    match=query_string.contains(words[i]);
                }
                if (match){
                    ll.add(filename);
                    if(allFiles.size()>fileCount)
                        matchedFiles.add(allFiles.get(fileCount));
                }
                fileCount++;
            }
        }
        return ll;
    }
    @Override
    public Filter getFilter() {
        // performFiltering runs on the Filter's worker thread and publishResults on the main
        // thread. The result replaces only filteredFiles, and rows are bound from documents, which
        // the filter leaves alone.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<String>filteredList = filterByQuery(constraint);
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredFiles = (ArrayList<File>) results.values;
            }

        };
    }
    /**
     * Counts documents, the list the rows are bound from, not the filtered lists.
     */
    public int getItemCount() {
        if(documents==null) return 0;
        else
            return documents.size();
    }
    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull FileViewHolder holder, int position) {
        if(position<0) return;
        if(holder==null || position>=getItemCount()) return;
        // Uses the holder's binding position, not the argument, and stops while that position is
        // unknown (negative).
        int adapterPosition = holder.getBindingAdapterPosition();
        if(adapterPosition < 0){
           return;
        }
        String filename = documents.get(adapterPosition).getName();
        holder.titleView.setText(filename);
        // Records the holder so setSelectedPosition can restyle this row directly.
        holdersByPosition.remove(adapterPosition);
        holdersByPosition.put(adapterPosition,holder);
        if (selectedPosition == adapterPosition) {
            holder.itemView.setBackgroundResource(R.drawable.style_chip_selected);
            Log.v("onBindViewHolderYes", String.valueOf(adapterPosition));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.style_chip_unselected);
            Log.v("onBindViewHolderNo", String.valueOf(adapterPosition));
        }
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(holder,adapterPosition);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(holder,adapterPosition);
            }
        });
    }
    /**
     * Does nothing when no listener is set. The range check runs inside the posted task against
     * the count at that moment, since a load may replace documents between the click and the task
     * running.
     */
    void selectItem(FileViewHolder holder, final int position){
        Log.v("ViewHolderSf2",""+"Bind = "+holder.getBindingAdapterPosition()+"Pos="+position);
        if (itemClickListener != null) {
            holder.itemView.setBackgroundResource(R.drawable.style_chip_current);
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    if(position<0 || position>=getItemCount()) return;
                    itemClickListener.onItemSelected(position);
                }
            });
        }
    }
    @androidx.annotation.NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_audiofile, parent, false);
        return new FileViewHolder(view);
    }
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
    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public FileViewHolder(View rowView) {
            super(rowView);
            titleView = rowView.findViewById(R.id.audioFile);
        }
    }

    public void setOnItemClickListener(StyleAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * -1 clears the selection and rebinds the old row. Otherwise a holder recorded for the
     * position is required. selectedPosition takes that holder's current binding position, which
     * can differ from the argument. Rebinding previous is harmless when it is -1 or has no
     * recorded holder, because onBindViewHolder returns on a negative position or a null holder.
     */
    public void setSelectedPosition(int position) {
        int previous=selectedPosition;
        if(position==-1){
            selectedPosition=-1;
            if(previous>=0 && previous<getItemCount()) {
                onBindViewHolder(holdersByPosition.get(previous), previous);
            }
            return;
        }
        FileViewHolder holder = holdersByPosition.get(position);
        if(holder==null) return;
        selectedPosition = holder.getBindingAdapterPosition();
        onBindViewHolder(holdersByPosition.get(previous), previous);
        onBindViewHolder(holder, holder.getBindingAdapterPosition());
    }
    public void load(Handler.Callback callback) {
        loadInBackground(callback);
    }
    /**
     * subscribeOn puts the scan on an io thread, and observeOn brings both the result and an error
     * back to the main thread.
     */
    @SuppressLint("CheckResult")
    void loadInBackground(Handler.Callback callback) {
        createLoadSingle(callback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> onLoadDone(callback, done), error -> {
                    handleError(error);
                    onLoadDone(callback, true);
                });
    }
}
