/*
 * Stores and removes files received by the app under <external files dir>/miniPOS/ReceivedFiles
 * through a content provider whose only matched path is "ZipFiles". update takes a ContentValues
 * map of relative file names to byte arrays: each non-empty array is written through writeFile and
 * each empty one is routed to delete. delete treats its first selection argument as a relative
 * name. An empty or absent name clears the whole folder, a trailing slash clears one directory,
 * and any other name removes one file. Names containing ".." are refused by both update and
 * delete, and query, insert and getType do nothing.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinia.androidlib.File.Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReceivedFilesProvider extends ContentProvider {

    private static final String RECEIVED_FILES_DIRECTORY = "ReceivedFiles";
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int FILES = 1;
    private static final String TAG = "ReceivedFilesProvider";

    static {
        URI_MATCHER.addURI("com.belvinia.ecroandroid.receivedFilesProvider", "ZipFiles", FILES);
    }

    @Override
    public boolean onCreate() {

        // Creates the ReceivedFiles folder up front so later writes and deletes find it.
        String directory = getContext().getExternalFilesDir(null).getAbsolutePath() + "/miniPOS";
        File destination = new File(directory + "/" + RECEIVED_FILES_DIRECTORY);
        destination.mkdirs();

        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        switch (URI_MATCHER.match(uri)){
            case FILES:

                String fileName = "";
                // Without selection arguments the name stays empty, which selects the
                // delete-everything branch below.
                if (selectionArgs == null) {
                    fileName = "";
                }
                else {
                    fileName = selectionArgs[0];
                }

                if (fileName.contains("..")) { // Prevent directory traversal
                    return 0;
                }

                // Removes the ReceivedFiles folder itself along with its contents, returning 1 on
                // success and 0 otherwise.
                if (fileName.isEmpty()) {
                    // Delete all files

                    if (Utils.deleteFolderWithContents(new File(getContext().getExternalFilesDir(null).getAbsolutePath() + "/miniPOS/" + RECEIVED_FILES_DIRECTORY))) {
                        Log.d(TAG, "Deleted " + RECEIVED_FILES_DIRECTORY + " and its contents");
                        return 1;
                    }
                    else {
                        Log.d(TAG, "Could not delete " + RECEIVED_FILES_DIRECTORY);
                        return 0;
                    }

                }
                else if (fileName.endsWith("/")) { // Delete all files from a directory

                    String file_location = "";
                    if (fileName == "/") { // Root directory
                        file_location = "";
                    }
                    else {
                        file_location = fileName;
                    }

                    File folder = new File(getContext().getExternalFilesDir(null).getAbsolutePath() + "/miniPOS/" + RECEIVED_FILES_DIRECTORY + "/" + file_location);
                    if (folder.exists()) {
                        File[] files = folder.listFiles();

                        boolean result = true;
                        int count = 0;
                        for (File file : files) {
                            if (file.delete()) {
                                count++;
                            }
                            else {
                                result = false;
                            }
                        }

                        if (result && count != 0) {
                            Log.d(TAG, "Deleted all (" + count +") files from " + file_location);
                        }
                        else if (!result){
                            Log.d(TAG, "Could not delete all files from " + file_location + ". Deleted " + count + " files.");
                        }

                        // Returns 1 when the emptied folder itself is removed, otherwise the
                        // number of entries deleted.
                        if (folder.delete()) {
                            return 1;

                        } else {
                            return count;
                        }
                    }
                }
                else { // Delete a single file from a directory
                    File file = new File(getContext().getExternalFilesDir(null).getAbsolutePath() + "/miniPOS/" + RECEIVED_FILES_DIRECTORY + "/" + fileName);
                    if (file.exists()) {
                        return file.delete() ? 1 : 0;
                    }
                }
                break;
        }

        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {

        switch (URI_MATCHER.match(uri)){
            case FILES:
                int files_updated = 0;
                // Each key is a path relative to ReceivedFiles, such as "a/b/c.txt", and its value
                // holds the file's bytes.
                for (Object key: contentValues.keySet()) {
                    String filename = key.toString();

                    if (filename.contains("..")) {
                        Log.d(TAG, "File write failed (forbidden path): " + filename);
                        continue;
                    }

                    byte[] bytes = contentValues.getAsByteArray(filename);

                    // An empty array means delete: the key is passed as the selection argument, so
                    // a key ending in "/" clears that directory. Deletions are not added to the
                    // returned count.
                    if (bytes.length == 0) { // Delete file
                        delete(uri, null, new String[]{filename});
                    }
                    else { // write file
                        boolean is_success = writeFile(filename, bytes);
                        if (is_success) {
                            files_updated++;
                        }
                        else {
                            Log.d(TAG, "File write failed: " + filename);
                        }
                    }
                }
                Log.d(TAG, "Count of files updated: " + files_updated);
                // Returns only the number of files written successfully.
                return files_updated;
        }

        return 0;
    }

    /**
     * Builds ReceivedFiles/<filename>, creates its parent folders, then keeps only the part after
     * the last "/" as the file's name inside that parent. Example: "a/b/c.txt" gives parent
     * ReceivedFiles/a/b and name "c.txt"; for "c.txt" lastIndexOf returns -1, so substring(0)
     * keeps the whole name. Any existing file is removed before writing, and a caught exception
     * makes the result false.
     */
    private boolean writeFile(String filename, byte[] bytes) {

        File destination = new File(getContext().getExternalFilesDir(null).getAbsolutePath() + "/miniPOS/" + RECEIVED_FILES_DIRECTORY + "/" + filename);
        File destinationFolder = new File(destination.getParent());
        destinationFolder.mkdirs();

        String fileName = filename.substring(filename.lastIndexOf("/") + 1);

        File file = new File(destinationFolder, fileName);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        DataOutputStream dos = null;

        boolean is_success = true;

        try {
            fos = new FileOutputStream(file);
            dos = new DataOutputStream(fos);

            dos.write(bytes);
            fos.flush();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            is_success = false;
        }
        catch (IOException e) {
            e.printStackTrace();
            is_success = false;
        }
        finally {
            if (dos != null) {
                try {
                    dos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return is_success;
    }

    /**
     * Gives only the subfolder name; the full path also depends on the external files dir and the
     * miniPOS prefix.
     */
    public static String getReceivedFilesDirectory() {
        return RECEIVED_FILES_DIRECTORY;
    }
}
