/*
 * Serializes objects with Gson, keeping only the fields marked @Expose, and stores them in the
 * Data folder through XMLinJsonStorage. startNewFile overwrites an undated or dated file, while
 * appendFile adds to a dated one. Array inputs are written with their outer brackets stripped, so
 * successive writes join into one comma-separated list that the reader can wrap again.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T.Storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class XMLinJsonStorageWriter
{
    public static void startNewFile(final XMLinJsonStorageConstants.FilePrefix filePrefix, final Object jsonObj) {
        // A single object is written whole, so the file holds exactly one JSON value.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonStr = gson.toJsonTree(jsonObj).toString();
        XMLinJsonStorage.write(jsonStr, XMLinJsonStorage.getDir(), XMLinJsonStorage.getFileName(filePrefix), false);
    }

    public static void startNewFile(final XMLinJsonStorageConstants.FilePrefix filePrefix, final Object[] jsonObj) {
        // Empty arrays are skipped, which leaves any existing file unchanged instead of
        // overwriting it with an empty string.
        if (jsonObj.length > 0) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String jsonStr = gson.toJsonTree(jsonObj).toString();
            // Dropping the first and last characters turns [{a},{b}] into {a},{b}, the bracketless
            // form the files keep.
            XMLinJsonStorage.write(jsonStr.substring(1, jsonStr.length() - 1), XMLinJsonStorage.getDir(),
                XMLinJsonStorage.getFileName(filePrefix), false);
        }
    }

    public static void startNewFile(
        final XMLinJsonStorageConstants.FilePrefix filePrefix,
        final Date date,
        final Object[] jsonObj) {
        if (jsonObj.length > 0) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String jsonStr = gson.toJsonTree(jsonObj).toString();
            XMLinJsonStorage.write(jsonStr.substring(1, jsonStr.length() - 1), XMLinJsonStorage.getDir(),
                    XMLinJsonStorage.getFileName(filePrefix, date), false);
        }
    }

    public static void appendFile(
        final XMLinJsonStorageConstants.FilePrefix filePrefix,
        final Date date,
        Object jsonObj) {
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonStr = gson.toJsonTree(jsonObj).toString();
        // append is true, so write puts a comma before this value when the file already exists.
        XMLinJsonStorage.write(jsonStr, XMLinJsonStorage.getDir(), XMLinJsonStorage.getFileName(filePrefix, date), true);
    }

    public static void appendFile(
        final XMLinJsonStorageConstants.FilePrefix filePrefix,
        final Date date,
        Object[] jsonObj) {
        // Skipping empty arrays avoids appending an empty string, for which write would add no
        // comma and no content.
        if (jsonObj.length > 0) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String jsonStr = gson.toJsonTree(jsonObj).toString();
            XMLinJsonStorage.write(jsonStr.substring(1, jsonStr.length() - 1), XMLinJsonStorage.getDir(),
                    XMLinJsonStorage.getFileName(filePrefix, date), true);
        }
    }
}
