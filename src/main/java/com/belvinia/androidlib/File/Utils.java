/*
 * Static helpers for file handling: recursive listing and searches, deletion, stream and folder
 * copying, numbered backups, and removal of files whose names hold an old date. Several helpers
 * report failure through a boolean or null instead of throwing, while the stream copies throw
 * IOException. ContainsFile is backed by native code, whose library is loaded on first use through
 * a synchronized flag. The date cleanup compares name text with a formatted cutoff, so it relies
 * on the pattern's text sorting in time order.
 */
package com.belvinia.androidlib.File;

import android.util.Log;

import com.belvinia.androidlib.DataAccess.Reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class Utils {

    private static boolean m_libLoaded= false;

    // Рекурсивно собирает файлы; файлы с окончаниями из excludedEndings пропускаются
    public static List<File> GetFilesList(File dir, String[] excludedEndings) {
        ArrayList<File> result = new ArrayList<>();
        // listFiles is null for a non-folder or unreadable path, which yields an empty list.
        File[] files = dir.listFiles();
        if (files != null) {
            // excludedEndings must be non-null; an empty array takes the branch that keeps every
            // file.
            if (excludedEndings.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        result.addAll(GetFilesList(file, excludedEndings));
                    } else if (!stringEndsWith(file.getName(), excludedEndings)) {
                        result.add(file);
                    }
                }
            } else {
                for (File file : files) {
                    if (file.isDirectory()) {
                        result.addAll(GetFilesList(file, excludedEndings));
                    } else {
                        result.add(file);
                    }
                }
            }
        }
        return result;
    }

    private static synchronized void loadLibraryIfNecessary() {
        // The flag ensures System.loadLibrary runs only once, even when several threads call at
        // the same time.
        if (!m_libLoaded) {
            System.loadLibrary("AndroidLib");
            m_libLoaded = true;
        }
    }

    // Нативная проверка, библиотека подгружается при первом вызове
    private static native boolean ContainsFile(String filename);
    /**
     * The native method can only run after its library is loaded, so this wrapper loads it first.
     */
    public static boolean ContainsFile(File file){
        loadLibraryIfNecessary();
        return ContainsFile(file.getPath());
    }

    /**
     * Plain case-sensitive suffix match: ".tmp" matches "a.tmp" and "a.b.tmp" but not "a.TMP".
     */
    private static boolean stringEndsWith(String value, String[] endings) {
        for (String ending : endings) {
            if (value.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }

    public static boolean deleteFolderWithContents(File folder) {
        // A missing folder counts as already deleted.
        if (!folder.exists()) {
            return true;
        }
        if (folder.isDirectory()) {
            // Children go depth-first; the first failure returns false, and whatever was already
            // deleted stays gone.
            for (String childName : folder.list()) {
                File child = new File(folder, childName);
                if (child.isDirectory()) {
                    if (!deleteFolderWithContents(child)) {
                        return false;
                    }
                } else if (!child.delete()) {
                    return false;
                }
            }
        }
        // A plain file skips the loop and is deleted here directly.
        return folder.delete();
    }

    // Копирует поток в файл с синхронизацией на диск и закрывает оба потока
    public static void copyFile(InputStream in, FileOutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = in.read(buffer);
            // read returns -1 at end of stream; 0 is treated as the end too.
            if (read <= 0) {
                break;
            }
            out.write(buffer, 0, read);
        }
        out.flush();
        // sync forces the written bytes to the storage device before the stream is closed.
        out.getFD().sync();
        out.close();
        in.close();
    }

    public static void copyFile(File source, File destination) throws IOException {
        copyFile(new FileInputStream(source), new FileOutputStream(destination));
    }

    public static void copyFile(InputStream in, File destination) throws IOException {
        copyFile(in, new FileOutputStream(destination));
    }

    // Переименовывает существующий файл в первое свободное имя вида name_001
    public static void backupFileIfExists(String folder, String fileName) {
        // The counter goes after the full name: with "log.txt" and "log.txt_001" present, the file
        // becomes "log.txt_002".
        String path = folder + "/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            // If all 999 names exist or renameTo fails, the file stays in place and the caller is
            // not told.
            for (int i = 1; i < 1000; i++) {
                String backupPath = path + "_" + String.format("%03d", i);
                File backupFile = new File(backupPath);
                if (!backupFile.exists()) {
                    file.renameTo(backupFile);
                    return;
                }
            }
        }
    }

    public static String readFile(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                // Reaches null below only when the file is missing or cannot be opened.
                return Reader.read(new FileInputStream(file));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean backupDirectoryIfExists(String directory, String backupBase) {
        File dir = new File(directory);
        if (dir.exists()) {
            // The backup name comes from backupBase, not the folder's own path; true means there
            // was nothing to back up or the rename worked.
            for (int i = 1; i < 1000; i++) {
                String backupPath = backupBase + "_" + String.format("%03d", i);
                File backupDir = new File(backupPath);
                if (!backupDir.exists()) {
                    return dir.renameTo(backupDir);
                }
            }
            // Every name from _001 to _999 is already taken.
            return false;
        }
        return true;
    }

    public static boolean copyDirectory(String source, String destination) {
        try {
            // Uses the commons-io copy and turns its IOException into false.
            FileUtils.copyDirectory(new File(source), new File(destination));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Collects each folder that directly holds a file ending with extension; ".jpg" with /a/x.jpg
     * and /a/b/y.jpg yields /a and /a/b.
     */
    public static void findSubDirectoriesContainsFileWithExtension(File dir, String extension, ArrayList<File> result) {
        // A null, missing or non-folder dir leaves result untouched; the contains check stops a
        // folder from being added once per matching file.
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        findSubDirectoriesContainsFileWithExtension(file, extension, result);
                    } else if (file.isFile() && file.getName().endsWith(extension) && !result.contains(dir)) {
                        result.add(dir);
                    }
                }
            }
        }
    }

    // Удаляет файлы, дата в имени которых (с позиции dateOffset) старше monthsToKeep месяцев
    public static void deleteOldFiles(File dir, String datePattern, int dateOffset, int monthsToKeep) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -monthsToKeep);
        // The cutoff is now minus monthsToKeep, formatted with the same pattern the names use.
        String limitDate = new SimpleDateFormat(datePattern, Locale.US).format(calendar.getTime());
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                // The date is taken to be as long as the pattern: "yyyyMMdd" at offset 4 reads
                // characters 4 to 11 and skips names shorter than 12.
                int dateEnd = datePattern.length() + dateOffset;
                if (dateOffset >= 0 && dateEnd <= name.length()) {
                    // Text comparison orders dates only for fixed-width patterns running from year
                    // down to day; a failed delete, such as on a non-empty subfolder, is only
                    // logged.
                    if (name.substring(dateOffset, dateEnd).compareTo(limitDate) < 0 && !file.delete()) {
                        Log.d("Utils", "Cannot delete file: " + name);
                    }
                } else {
                    Log.d("Utils", "Skipping file (bad fileName length): " + name);
                }
            }
        }
    }

    // То же для списка; удалённые файлы убираются из списка
    public static void deleteOldFiles(List<File> files, String datePattern, int dateOffset, int monthsToKeep) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -monthsToKeep);
        String limitDate = new SimpleDateFormat(datePattern, Locale.US).format(calendar.getTime());
        // The list must support Iterator.remove; deleted files leave it, while skipped or
        // undeletable ones stay.
        Iterator<File> iterator = files.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            String name = file.getName();
            int dateEnd = datePattern.length() + dateOffset;
            if (dateOffset >= 0 && dateEnd <= name.length()) {
                if (name.substring(dateOffset, dateEnd).compareTo(limitDate) < 0) {
                    if (!file.delete()) {
                        Log.d("Utils", "Cannot delete file: " + name);
                        continue;
                    }
                    iterator.remove();
                }
                continue;
            }
            Log.d("Utils", "Skipping file (bad fileName length): " + name);
        }
    }

}
