/*
 * Serves grid button layouts and button images kept under a subfolder of the app's external files
 * directory. query returns layout JSON in one cell, falling back from the requested file to the
 * default file and then to a raw resource, which is written out together with bundled button
 * images. It also lists image names, or for the beep URI queues a key press. update writes the
 * layout file, delete removes a layout or image, and openFile hands out descriptors for both. A
 * recursive file observer registered in onCreate notifies LayoutUri observers when the default
 * layout file is closed after writing.
 */
package com.belvinia.ecroandroid.Data.ContentProviders;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.FileObserver;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvinia.androidlib.DataAccess.Reader;
import com.belvinia.androidlib.File.RecursiveFileObserver;
import com.belvinia.androidlib.File.RecursiveFileObserverManager;
import com.belvinia.androidlib.File.Utils;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.ecroservice.ni.NativeUserInputStream;
import com.belvinia.ecroandroid.ecroservice.ni.userinputevents.KeyboardEvent;
import com.belvinia.ecroandroid.ui.grid.GridLayoutManagers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class GridLayoutsProvider extends JsonContentProvider implements RecursiveFileObserver.Listener {
    /**
     * Used as the layout file name and as the ContentValues key that update reads.
     */
    private static final String DefaultLayoutFileName = "GridLayouts.json";

    private static final String LayoutProvider = "content://com.belvinia.ecroandroid.layoutProvider";
    /**
     * Observers of this URI are notified from onFileChange.
     */
    private static final Uri LayoutUri = Uri.parse(LayoutProvider + "/Layouts");

    private static final int LAYOUTS = 1;
    private static final int IMAGES = 2;
    private static final int BEEP = 3;

    /**
     * Filled once in the static block below, so matching works before onCreate runs.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // This authority must equal the one in LayoutProvider, or LayoutUri itself would not match
        // LAYOUTS.
        URI_MATCHER.addURI("com.belvinia.ecroandroid.layoutProvider", "Layouts", LAYOUTS);
        URI_MATCHER.addURI("com.belvinia.ecroandroid.layoutProvider", "images/*", IMAGES);
        URI_MATCHER.addURI("com.belvinia.ecroandroid.layoutProvider", "beep", BEEP);
    }

    /**
     * Absolute path of the default layout in the watched folder, set in onCreate; onFileChange
     * compares event paths to it exactly.
     */
    private String mDefaultLayoutFilePath;

    @Override
    public boolean onCreate() {
        String miniPOSPath = getContext().getExternalFilesDir(null).getAbsolutePath() + "/miniPOS";

        File miniPOSFolder = new File(miniPOSPath);
        // The folder is created before the listener is added so the watched path exists; mkdirs
        // does nothing when it is already there.
        miniPOSFolder.mkdirs();

        mDefaultLayoutFilePath = miniPOSPath + "/" + DefaultLayoutFileName;

        // Only CLOSE_WRITE is watched, so a file is reported once its writer closes it rather than
        // on each partial write.
        RecursiveFileObserverManager.getInstance().addListener(miniPOSPath, FileObserver.CLOSE_WRITE, this);

        return false;
    }

    @Nullable
    @Override
    public String[] getStreamTypes(@NonNull Uri uri, @NonNull String mimeTypeFilter) {
        // Offers both image types whatever the URI or filter.
        return new String[]{"image/jpeg", "image/png"};
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public void onFileChange(int event, String pathStr) {
        // A null path is treated as empty so contains and equals below cannot throw.
        if (pathStr == null) {
            pathStr = "";
        }

        String miniPOSPath = getContext().getExternalFilesDir(null).getAbsolutePath() + "/miniPOS";
        // Paths inside the received-files subfolder are not logged, which keeps transfers out of
        // the debug log.
        boolean tmpFile = pathStr.contains(miniPOSPath + "/" + ReceivedFilesProvider.getReceivedFilesDirectory());
        if (!tmpFile) {
            Log.d("GridLayoutsProvider", "onFileChange " + pathStr);
        }

        // Only the exact default path triggers a notification; other layout files and images do
        // not.
        if (pathStr.equals(mDefaultLayoutFilePath)) {
            getContext().getContentResolver().notifyChange(LayoutUri, null);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        switch (URI_MATCHER.match(uri)) {
            case LAYOUTS: {
                // LAYOUTS needs selectionArgs with the group name at 0 and a file path relative to
                // the folder at 1; a shorter array throws.
                String groupName = selectionArgs[0];
                String layoutFilePath = selectionArgs[1];
                return readGridLayouts(groupName, layoutFilePath);
            }
            case IMAGES: {
                String imagesPath = Constants.getButtonImagesPath();
                return readImageFiles(imagesPath);
            }
            // Queues a KeyDown then a KeyUp of KEYCODE_UNKNOWN on manager 1's native input stream,
            // then falls through to return null.
            case BEEP:
                final GridLayoutManagers gridLayoutManagers = GridLayoutManagers.getInstance();
                final int index = 1;
                final NativeUserInputStream userInputStream = gridLayoutManagers.getManager(index).getECROClient().getService().getUserInputStream();
                KeyboardEvent keyDownUi = new KeyboardEvent(KeyEvent.KEYCODE_UNKNOWN, "KeyDown");
                userInputStream.EnqueueEvent(keyDownUi);
                KeyboardEvent keyUpUi = new KeyboardEvent(KeyEvent.KEYCODE_UNKNOWN, "KeyUp");
                userInputStream.EnqueueEvent(keyUpUi);

                break;
        }
        // Unmatched URIs and beep get no cursor.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        File file;
        switch (URI_MATCHER.match(uri)) {
            case LAYOUTS:
                file = new File(mDefaultLayoutFilePath);
                if (file.exists()) {
                    return file.delete() ? 1 : 0;
                }
                break;
            case IMAGES:
                break;
            default:
                return 0;
        }

        // For images, the selection is the file name to remove.
        String fileName = selection;

        String imagesPath = Constants.getButtonImagesPath();
        file = new File(imagesPath + "/" + fileName);
        // Rejects names such as "../x" that resolve outside the images folder.
        if (!isInsideFolder(new File(imagesPath), file)) {
            return 0;
        }
        if (file.exists()) {
            return file.delete() ? 1 : 0;
        }

        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        switch (URI_MATCHER.match(uri)) {
            case LAYOUTS:
                // The layout JSON string is read under the key GridLayouts.json; the result is
                // writeGridLayouts' 1 or 0.
                String gridLayouts = values.getAsString(DefaultLayoutFileName);
                return writeGridLayouts(gridLayouts);
        }

        // Other URIs change nothing.
        return 0;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    private Cursor readGridLayouts(String groupName, String layoutFilePath) {
        // The column is named after the requested path, so clients must read column 0 or use the
        // same path string.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{layoutFilePath});

        String miniPOSPath = getContext().getExternalFilesDir(null).getAbsolutePath() + "/miniPOS";
        // Try to read new layout file
        String json = isInsideFolder(new File(miniPOSPath), new File(miniPOSPath + "/" + layoutFilePath))
                ? Utils.readFile(miniPOSPath + "/" + layoutFilePath) : null;

        // Reached when the requested path escapes the folder or readFile returns null; the default
        // file in the same folder is tried next.
        if (json == null) {
            final GridLayoutManagers gridLayoutManagers = GridLayoutManagers.getInstance();
            final int index = 1;
            gridLayoutManagers.getManager(index).setLayoutFilePath(null);  // Do not read this missing file in future
            json = Utils.readFile(miniPOSPath + "/" + DefaultLayoutFileName);
        }

        // Last fallback: the raw resource for the group, whose text is then written out and
        // bundled images copied so later reads can find files.
        if (json == null) {
            // Need to read from raw resources
            json = readGridLayoutsFromResources(groupName);

            createButtonImagesFromAssets();

            writeGridLayouts(json);
        }

        // One row, one cell; json is still null if the resource read also failed.
        matrixCursor.addRow(new Object[]{json});

        return matrixCursor;
    }

    private Cursor readImageFiles(String imagesPath) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"images"});

        File imageDir = new File(imagesPath);
        // listFiles returns null when the folder is missing or not a directory, leaving the cursor
        // empty; only names are listed, subfolders included.
        File[] fileList = imageDir.listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                String fileName = file.getName();
                matrixCursor.addRow(new Object[]{fileName});
            }
        }

        return matrixCursor;
    }

    private void createButtonImagesFromAssets() {
        AssetManager assetManager = getContext().getAssets();
        String[] files;

        try {
            // list returns names relative to images_buttons, so each one is reopened with that
            // prefix.
            files = assetManager.list("images_buttons");

            if (files.length > 0) {
                String imagesPath = Constants.getButtonImagesPath();
                final File imagesDirectory = new File(imagesPath);
                imagesDirectory.mkdirs();

                OutputStream out = null;
                InputStream in = null;
                // Each asset is copied in 256-byte chunks over any same-named file; an IOException
                // on one file skips it and the loop continues, and both streams are closed per
                // file in finally.
                for (int i = 0; i < files.length; i++) {
                    try {
                        in = assetManager.open("images_buttons/" + files[i]);
                        out = new FileOutputStream(imagesPath + "/" + files[i]);
                        byte[] buffer = new byte[256];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                    } catch (IOException ignoreException) {
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String readGridLayoutsFromResources(String groupName) {
        String json;
        try {
            int resourceId = getResourceIdFromLayoutType(groupName);
            // Any failure, including a missing resource, yields null instead of throwing.
            InputStream is = getContext().getResources().openRawResource(resourceId);
            json = Reader.read(is);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    private int getResourceIdFromLayoutType(String type) {
        // getIdentifier returns 0 when no resource has that name; type "abc" without
        // default_grid_layouts_abc falls back to the generic default.
        int id = getContext().getResources().getIdentifier("default_grid_layouts_" + type, "raw", getContext().getPackageName());
        if (id != 0) {
            return id;
        }

        return R.raw.default_grid_layouts;
    }

    private int writeGridLayouts(String gridLayouts) {
        // Creates the data folder if needed and removes any old file, then writes UTF-8 text;
        // returns 1 on success and 0 on IO errors.
        File file = new File(Constants.getExternalStorageDataPath());
        file.mkdirs();
        File outputFile = new File(file, DefaultLayoutFileName);

        if (outputFile.exists()) {
            outputFile.delete();
        }

        FileOutputStream fileOutputStream = null;
        OutputStreamWriter out = null;
        try {
            fileOutputStream = new FileOutputStream(outputFile);
            out = new OutputStreamWriter(fileOutputStream, "UTF-8");
            // The writer's buffered text reaches the file when out is closed in finally, which
            // runs before the 1 is handed back.
            out.append(gridLayouts);
            fileOutputStream.flush();
            return 1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file;

        switch (URI_MATCHER.match(uri)) {
            case LAYOUTS: {
                // Same path that writeGridLayouts writes.
                String path = Constants.getExternalStorageDataPath() + "/" + DefaultLayoutFileName;
                file = new File(path);
                break;
            }
            case IMAGES: {
                // getLastPathSegment decodes the segment, so "..%2Fx" becomes "../x", which the
                // check below rejects with FileNotFoundException.
                String filename = uri.getLastPathSegment();
                String path = Constants.getButtonImagesPath();

                File imageButtonFile = new File(path);
                // Ensures the folder exists so write mode can create the file.
                imageButtonFile.mkdirs();

                file = new File(imageButtonFile, filename);
                if (!isInsideFolder(imageButtonFile, file)) {
                    throw new FileNotFoundException(filename);
                }

                break;
            }
            default:
                return null;
        }

        // Flags combine per letter: "rw" ORs READ_ONLY and WRITE_ONLY, which together equal
        // MODE_READ_WRITE, plus CREATE.
        int m = 0;

        if (mode.contains("w")) {
            m |= ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE;
            // Any mode with "w" deletes the existing file first, so writes always start from an
            // empty file.
            if (file.exists()) {
                file.delete();
            }
        }

        if (mode.contains("r")) {
            m |= ParcelFileDescriptor.MODE_READ_ONLY;
        }

        if (mode.contains("+")) {
            m |= ParcelFileDescriptor.MODE_APPEND;
        }

        return ParcelFileDescriptor.open(file, m);
    }

    /**
     * Canonical paths resolve ".." and symlinks; the trailing separator stops a sibling like
     * /data/images2/a.png from passing as inside /data/images; IO errors return false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


}
