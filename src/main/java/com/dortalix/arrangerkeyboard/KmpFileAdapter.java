/*
 * Lists the .kmp files in the app's external-files "KMP" folder in a RecyclerView and imports such
 * files from a user-picked document tree. loadKmpFiles scans that folder on an IO thread into
 * localKmpFiles. onScanFinished then copies the result into kmpFiles, which backs the rows, on the
 * main thread and signals the refresh callback. copyFolder walks a DocumentFile tree on an IO
 * thread, copying .kmp and .ksf files that are not yet present, then switches the arranger panel
 * to KMP. Most state is static and is reached through the last constructed instance, which
 * startCopy uses.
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
import java.util.HashMap;

public class KmpFileAdapter extends RecyclerView.Adapter<KmpFileAdapter.KmpViewHolder> implements Filterable {

    /**
     * Backs the displayed rows; onScanFinished replaces it and copyKmpTree appends to it.
     */
    static ArrayList<File> kmpFiles= null;

    /**
     * Collects every .kmp document found by copyKmpTree, across all calls.
     */
    private static ArrayList<DocumentFile> kmpDocuments= null;
    private static DocumentFile sourceFolder;

    /**
     * Set by each construction; the static helpers copyDocumentToFile and copyKmpTree use it to
     * resolve storage and content.
     */
    static Context appContext;

    Handler.Callback callback;
    AppComponent kmpSamples;
    /**
     * Filled by the scan on the IO thread and read by getKmpFile; kmpFiles is a copy of it taken
     * on the main thread.
     */
    private static ArrayList<File> localKmpFiles = null;

    private StyleAdapter.ItemClickListener itemClickListener;

    LayoutInflater inflater;
    /**
     * -1 means no row is highlighted.
     */
    int selectedPosition = -1; // Track the selected position
    /**
     * Maps an adapter position to the holder last bound there, so highlightItem can rebind rows
     * directly without waiting for a layout pass.
     */
    private HashMap<Integer,KmpViewHolder> boundHolders = new HashMap<>();

    Handler handler;

    static KmpFileAdapter instance;

    private DocumentFile folder;

    private ProgressDialog progressDialog;

    ContentResolver contentResolver;

    String[] extensions;

    public KmpFileAdapter(Context context, int resourceId) {
        super();
        // Lets startCopy reach the adapter; a later construction replaces it.
        instance = this;
        appContext = context;
        handler = new Handler(context.getMainLooper());
        kmpSamples = ArrangerKeyboardApp.getInstance().getKmpSamples();
        kmpFiles = new ArrayList<>();
        localKmpFiles = new ArrayList<>();
        kmpDocuments = new ArrayList<>();

        contentResolver = context.getContentResolver();
        extensions = new String[1];

        inflater = LayoutInflater.from(context);
        extensions[0] = "kmp";
    }

    private Single<Boolean> scanKmpAsync() {
        return Single.fromCallable(this::scanKmpFolder);
    }

    /**
     * The result is observed on the main thread, so the list swap and the notify happen on the UI
     * thread; the returned disposable is not kept, hence the lint suppression.
     */
    @SuppressLint("CheckResult")
    void loadKmpFiles() {
        scanKmpAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScanFinished, this::onScanError);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getItemCount() {
        // Counts kmpFiles, the main-thread copy, not localKmpFiles.
        return kmpFiles == null ? 0 : kmpFiles.size();
    }

    /**
     * Indexes localKmpFiles, the latest scan result, so a position past its end gives null instead
     * of throwing.
     */
    public File getKmpFile(int position) {
        if (position < localKmpFiles.size()) {
            return localKmpFiles.get(position);
        } else {
            return null;
        }
    }

    /**
     * Keeps the dialog so onCopyFinished can dismiss it; a failure goes to onCopyError instead.
     */
    @SuppressLint("CheckResult")
    void copyFolder(ProgressDialog progressDialog, DocumentFile folder) {
        this.progressDialog = progressDialog;
        sourceFolder = folder;
        copyFolderAsync(folder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCopyFinished, KmpFileAdapter::onCopyError);
    }


    @androidx.annotation.NonNull
    @Override
    public KmpFileAdapter.KmpViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup viewGroup, int viewType) {
        View v = inflater.inflate(R.layout.soundfont_item, viewGroup, false);
        KmpFileAdapter.KmpViewHolder vh = new KmpFileAdapter.KmpViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final KmpViewHolder holder, int position) {
        // These guards also cover direct calls from highlightItem, which can pass a null holder or
        // a position of -1.
        if ((position < 0) || (holder == null)) {
            return;
        }

        // Uses the holder's current adapter position instead of the argument; it is negative when
        // the holder is not bound to a position.
        final int pos = holder.getBindingAdapterPosition();
        if (pos < 0) {
            return;
        }

        final File file = kmpFiles.get(pos);

        String name = file.getName();

        holder.nameView.setText(name);

        if (boundHolders.containsKey(pos)) {
            boundHolders.remove(pos);
        }

        // Records this holder as the one showing pos, replacing any earlier holder for that
        // position.
        boundHolders.put(pos, holder);

        if (selectedPosition == pos) {
            holder.itemView.setBackgroundResource(R.drawable.selected_background);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.list_item_background);
        }


        // Taps on the name or anywhere else on the row both go to selectItem.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(holder);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(holder);
            }
        });
    }

    /**
     * Shows the touched background at once, then posts the listener call to run after the current
     * event. The position is read inside the runnable, so it is the holder's position at that time
     * and may be -1. Without a listener nothing happens.
     */
    public void selectItem(KmpFileAdapter.KmpViewHolder holder) {
        if (itemClickListener != null) {
            holder.itemView.setBackgroundResource(R.drawable.keyboard_item_bg_touched);
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    int pos = holder.getBindingAdapterPosition();
                    itemClickListener.onItemSelected(pos);
                }
            });
        }
    }

    public void setOnItemClickListener(StyleAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * With -1 it clears the highlight and rebinds only the previous row. Otherwise it acts only
     * when a holder is bound at pos. It records that holder's current position, notifies the old
     * and new rows, and also rebinds both at once through boundHolders. For example, with row 2
     * selected, highlightItem(5) sets selectedPosition to 5, row 2 gets the normal background and
     * row 5 the selected one.
     */
    public void highlightItem(int pos) {
        int oldPos = selectedPosition;
        if (pos == -1) {
            selectedPosition = -1;
            if (oldPos >= 0) {
                KmpFileAdapter.KmpViewHolder oldHolder = boundHolders.get(oldPos);
                onBindViewHolder(oldHolder,oldPos);
            }
            return;
        }

        KmpFileAdapter.KmpViewHolder holder = boundHolders.get(pos);

        if (holder == null) {
            return;
        }

        selectedPosition = holder.getBindingAdapterPosition();

        if (oldPos < getItemCount() && oldPos >= 0) {
            notifyItemChanged(oldPos);
        }

        if (selectedPosition < getItemCount() && selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }

        // When oldPos is -1 or has no bound holder, this yields null and onBindViewHolder returns
        // early.
        KmpFileAdapter.KmpViewHolder oldHolder = boundHolders.get(oldPos);

        onBindViewHolder(oldHolder,oldPos);
        onBindViewHolder(holder, holder.getBindingAdapterPosition());
    }

    /**
     * The callback gets an empty Message after the scan, both on success and on error.
     */
    public void refresh(Handler.Callback callback) {
        this.callback = callback;
        loadKmpFiles();
    }

    /**
     * Any copy failure only shows a toast.
     */
    private static void onCopyError(Throwable throwable) throws Throwable {
        ActivityMain.getInstance().showToastRes(R.string.kmpMirror500);
    }

    private void onCopyFinished(Boolean success) throws Throwable {
        // copyKmpFromFolder returns TRUE whenever it completes, so a failure reaches onCopyError
        // rather than a FALSE here.
        if (success) {
            ArrangerPanel.getInstance().switchToKmp();
            // Exceptions from dismissing the dialog are ignored, so they cannot affect the
            // completed copy.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception ex) {

            }
        }
    }


    @NonNull
    private Single<Boolean> copyFolderAsync(final DocumentFile folder) {
        return Single.fromCallable(()-> copyKmpFromFolder(folder));
    }

    /**
     * Records the folder even when no adapter exists yet; the copy only starts if an instance has
     * been constructed.
     */
    static public void startCopy(ProgressDialog progressDialog, DocumentFile folder) {
        sourceFolder = folder;
        if (getInstance() != null) {
            getInstance().copyFolder(progressDialog, sourceFolder);
        }
    }

    static public KmpFileAdapter getInstance() {
        return instance;
    }

    /**
     * The destination is the same KMP folder that scanKmpFolder lists. IO errors on single files
     * are handled inside copyDocumentToFile and do not stop the walk.
     */
    private Boolean copyKmpFromFolder(final DocumentFile folder) throws java.lang.Exception {
        this.folder = folder;
        copyKmpTree(folder, new File(appContext.getExternalFilesDir(null), "KMP"));
        return Boolean.TRUE;
    }

    /**
     * Creates the KMP folder if it is missing, then lists only top-level names ending in .kmp. A
     * null from listFiles gives an empty list. Any exception yields FALSE, and onScanFinished then
     * leaves kmpFiles unchanged.
     */
    private Boolean scanKmpFolder() throws java.lang.Exception {
        try {
            File kmpFolder = new File(appContext.getExternalFilesDir(null),"KMP");
            if(!kmpFolder.exists()) {
                kmpFolder.mkdirs();
            }
            File[] files = kmpFolder.listFiles(new KmpFileFilter(this));

            if ((files != null) && (files.length > 0)) {
                localKmpFiles = new ArrayList<File>((Arrays.asList(files)));
            } else {
                localKmpFiles = new ArrayList<File>();
            }

            if (localKmpFiles.size() > 1) {
                Arrays.sort(files);
            }
            return Boolean.TRUE;

        } catch (Exception ex) {
            return Boolean.FALSE;
        }
    }

    /**
     * A FALSE result touches neither the list nor the callback.
     */
    private void onScanFinished(Boolean result) throws Throwable {
        if (result) {
            // The shown list is a copy, replaced on the main thread and told to the list.
            kmpFiles = new ArrayList<>(localKmpFiles);
            notifyDataSetChanged();
            if (callback != null) {
                callback.handleMessage(new Message());
            }
        }
    }

    /**
     * Errors still notify the callback and leave the list unchanged.
     */
    private void onScanError(Throwable throwable) throws Throwable {
        if (callback != null) {
            callback.handleMessage(new Message());
        }
    }

    /**
     * Copies one document into targetDirectory under its display name and returns the absolute
     * path, or returns null on IOException. An existing target with that name is returned at once
     * without reading the source, so the source is not copied again.
     */
    static public String copyDocumentToFile(DocumentFile sourceFile, File targetDirectory) {

        String fileName = sourceFile.getName();
        Uri uri = sourceFile.getUri();
        Cursor cursor = ActivityMain.getInstance().getContentResolver().query(uri, null, null, null, null);

        try {
            if (!targetDirectory.exists()) {
                targetDirectory.mkdirs();
            }

            // Reuse a previously imported file with the same name.
            File targetFile = new File(targetDirectory, fileName);

            if (targetFile.exists()) {
                return targetFile.getAbsolutePath();
            }

            targetFile.createNewFile();

            // Create an output stream to write to the target file
            OutputStream outputStream = new FileOutputStream(targetFile);

            // Open an input stream from the document file
            InputStream inputStream = appContext.getContentResolver().openInputStream(uri);

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Copy data from the input stream to the output stream
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            // Close streams
            inputStream.close();
            outputStream.flush();
            outputStream.close();

            return targetFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Recursively mirrors a document tree. It copies .kmp and .ksf files by name and descends into
     * other directories at the matching subpath. Every .kmp found is also appended to
     * localKmpFiles and kmpFiles, even when its copy is skipped because the file exists. Repeated
     * copies therefore append again until a scan replaces both lists.
     */
    public static void copyKmpTree(DocumentFile source, File destinationDir) {

        for (DocumentFile sourceFile : source.listFiles()) {

            // Names match case-insensitively, so "A.KMP" counts as a .kmp file.
            if (sourceFile.getName().toLowerCase().endsWith(".kmp")) {
                kmpDocuments.add(sourceFile);

                File destinationFile = new File(destinationDir, sourceFile.getName());
                localKmpFiles.add(destinationFile);
                kmpFiles.add(destinationFile);

                // Check if the file already exists; if so, do not overwrite it.
                if (!destinationFile.exists()) {
                    copyDocumentToFile(sourceFile,destinationDir);
                }

            } else if (sourceFile.getName().toLowerCase().endsWith(".ksf")) {

                File destinationFile = new File(destinationDir, sourceFile.getName());

                // Only copy the file if it does not exist yet.
                if (!destinationFile.exists()) {
                    copyDocumentToFile(sourceFile,destinationDir);
                }

            } else if (sourceFile.isDirectory()) {
                // A subdirectory maps to a folder of the same name under destinationDir;
                // copyDocumentToFile creates that folder when it copies a file into it.
                File newDestinationDir = new File(destinationDir, sourceFile.getName());
                copyKmpTree(sourceFile, newDestinationDir);
                // Ensures the subfolder exists even when it held no matching files.
                if (!newDestinationDir.exists()) {
                    newDestinationDir.mkdirs();
                }
            }
        }
    }

    /**
     * Holder for the soundfont_item row; only its name TextView is used.
     */
    public static class KmpViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public KmpViewHolder(View vi) {
            super(vi);
            this.nameView = (TextView) vi.findViewById(R.id.soundfont_name);
        }
    }
}
