/*
 * Defines the JSON contract for commerce entities: each subclass writes itself out with
 * buildToCpJson and fills itself from JSON through the protected buildFromCpJson. The static
 * helpers create a fresh instance of a given class by reflection and hand it the JSON, either for
 * one object or for each element of a named array.
 */
package com.solralio.commerce.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CpToJson {

    @NonNull
    public abstract JSONObject buildToCpJson();

    protected abstract <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(
            @NonNull JSONObject jsonValue,
            @Nullable CPEntityType mergeInstance);

    @NonNull
    protected static <CPEntityType extends CpToJson> ArrayList<CPEntityType> buildListFromCpJson(
            @NonNull JSONObject parent,
            @NonNull Class<CPEntityType> clazz,
            @NonNull String jsonKey) {
        final ArrayList<CPEntityType> entries = new ArrayList<>();
        // A missing key, or one whose value is not an array, yields an empty list rather than
        // null.
        final JSONArray jsonArray = parent.optJSONArray(jsonKey);
        if(jsonArray != null){
            for(int idx=0; idx < jsonArray.length(); idx++){
                final JSONObject child = jsonArray.optJSONObject(idx);
                entries.add(buildFromCpJson(child,clazz,null));
            }
        }
        return entries;
    }

    @NonNull
    public static <CPEntityType extends CpToJson> CPEntityType buildFromCpJson(
            @NonNull final JSONObject jsonValue,
            @NonNull final Class<CPEntityType> clazz,
            @Nullable final CPEntityType mergeInstance) {
        final CPEntityType instance;
        try {
            // Class.newInstance needs an accessible no-argument constructor, and any reflection
            // failure is rethrown as IllegalStateException.
            instance = clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException("Class can not be created: "+e.getMessage());
        }
        // The new instance does the parsing, and subclasses such as Donation write into
        // mergeInstance instead of themselves when one is given.
        return instance.buildFromCpJson(jsonValue,mergeInstance);
    }

}
