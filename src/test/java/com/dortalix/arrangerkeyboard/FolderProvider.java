package com.dortalix.arrangerkeyboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;

/**
 * The documents provider behind the system folder picker, over local folders: a document's id is
 * its path. Robolectric's host has none.
 */
public class FolderProvider extends ContentProvider {
    /**
     * The system's external storage authority, so tree URIs look like the real picker's.
     */
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE};

    /** The user picks folder in the picker that the app has just opened */
    static void pick(Activity activity, File folder) {
        // Registers this provider under that authority before the app reads the result.
        Robolectric.setupContentProvider(FolderProvider.class, AUTHORITY);
        // The app must already have started the picker; its intent is taken from the started
        // activities.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The folder's absolute path is the document id.
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder.getAbsolutePath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        AppRule.idle();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        File file = new File(DocumentsContract.getDocumentId(uri));
        // Child-document URIs end in "children"; any other URI gives the one document.
        File[] rows = uri.getLastPathSegment().equals("children") ? file.listFiles() : new File[]{file};
        // A null projection means all four columns; unknown columns get null.
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File row : rows) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : columns) {
                // Folders get the directory MIME type, files a generic binary one.
                if (column.equals(Document.COLUMN_DOCUMENT_ID)) builder.add(row.getAbsolutePath());
                else if (column.equals(Document.COLUMN_DISPLAY_NAME)) builder.add(row.getName());
                else if (column.equals(Document.COLUMN_MIME_TYPE))
                    builder.add(row.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
                else if (column.equals(Document.COLUMN_SIZE)) builder.add(row.length());
                else builder.add(null);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Always read-only, whatever mode is asked for.
        return ParcelFileDescriptor.open(new File(DocumentsContract.getDocumentId(uri)),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
