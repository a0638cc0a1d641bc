package com.solralio.utilities;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * BaseParcel is the base class for Parcelable classes.
 * {@link #writeToParcel(Parcel, int)} writes the full class name, followed by the parcel version when it is
 * greater than 0, so that the receiving side can load the matching class and know which version the sender used.
 * It is the job of individual parcel classes to read and write data in the same order with the same types.
 * Any class that extends BaseParcel can switch logic paths based on {@link #getParcelVersion()} to make sure
 * the data it is reading and writing matches the other side.
 * The version can be set in two ways:
 * - By {@link ParcelCreator}, which passes the version read from the parcel to the
 * (Parcel, int) constructor of the loaded class
 * - For values inside BaseParcel derived classes, by
 * {@link #safelySetParcelVersion(int, BaseParcel)}
 */
public abstract class BaseParcel implements Parcelable {

    private final static String TAG = "BaseParcel";
    public static final Parcelable.Creator<BaseParcel> CREATOR = new ParcelCreator<>();
    private int mParcelVersion;

    // Current version of the parcels
    private final static int SDK_PARCEL_VERSION = 1;

    /**
     * @return Always 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates class and initializes its version to the most recent
     */
    public BaseParcel() {
        this.mParcelVersion = SDK_PARCEL_VERSION;
    }

    /**
     * Creates class and initializes its version to the one passed in
     *
     * @param in         Parcel with the values to be used
     * @param parcelVersion Parcelable Creator version
     */
    public BaseParcel(Parcel in, int parcelVersion) {
        this.mParcelVersion = parcelVersion;
    }

    /**
     * Sets the class's version to be used
     *
     * @param parcelVersion Parcelable Creator version or version determined by the Creator pushed out with the parcel
     */
    public void setParcelVersion(int parcelVersion) {
        this.mParcelVersion = parcelVersion;
    }

    /**
     * Gets version of the parcel
     * @return version of the parcel
     */
    public final int getParcelVersion() {
        return mParcelVersion;
    }

    /**
     * @return A string of the full package and class name, suitable for loading using {@link Class#forName(String)}
     */
    private String getClassName() {
        return this.getClass().getName() ;
    }

    /**
     * Inserts class name and version into the Parcel when the version is not negative.
     * Subclasses can continue to insert data into the parcel after it.
     * @param dest          Parcel to be filled
     * @param flags         flags as used in the called method
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A negative version writes no header at all. ParcelCreator always reads a string first,
        // so on the reading side it would take the subclass's first field as the class name.
        if(getParcelVersion() >= 0) {
            String className = getClassName();
            // Version 0 writes the bare class name, which reads back as version 0. Version 2
            // writes "com.solralio.x.Foo:2".
            if (getParcelVersion() > 0) {
                className += ":" + String.valueOf(getParcelVersion());
            }
            dest.writeString(className);
        }
    }

    /**
     * Sets recommended parcel version for safety
     * @param parcelVersion The recommended version
     * @param object        Object to be used
     */
    protected static void safelySetParcelVersion(int parcelVersion, @Nullable BaseParcel object) {
        if(object != null) {
            object.setParcelVersion(parcelVersion);
        }
    }

    /**
     * Sets recommended parcel version for safety for all items in the list
     * @param parcelVersion The recommended version
     * @param list          List with all the items to be set to the version
     */
    protected static void safelySetParcelVersion(int parcelVersion, @Nullable List<? extends BaseParcel> list) {
        // Pushes the container's version onto nested parcels so that they write and read the same
        // layout as their container.
        if(list != null && !list.isEmpty()) {
            for (BaseParcel object : list) {
                object.setParcelVersion(parcelVersion);
            }
        }
    }

    /**
     * Sets recommended parcel version for safety for all items in the array
     * @param parcelVersion The recommended version
     * @param array          Array with all the items to be set to the version
     */
    protected static <T extends BaseParcel> void safelySetParcelVersion(int parcelVersion, @Nullable T[] array) {
        if(array != null && array.length > 0) {
            for (BaseParcel object : array) {
                object.setParcelVersion(parcelVersion);
            }
        }
    }


    /**
     * Parses out the class name from a full String containing class name and version
     * @param fullClassName String containing the class name and possibly the version
     * @return String containing just the class name or null if not in the expected format
     */
    private static String getClassNameFromSourceString(String fullClassName) {
        String className = null;
        if(fullClassName != null) {
            // Names outside "com.solralio" give null, and the creator then returns null without
            // loading anything.
            if(fullClassName.startsWith("com.solralio")) {
                // For "com.solralio.a.B:2" the index is 16, which gives "com.solralio.a.B".
                // Without a colon the whole string is the class name.
                int index = fullClassName.lastIndexOf(":");
                if (index > 0) {
                    className = fullClassName.substring(0, index);
                } else {
                    className = fullClassName;
                }
            }
        }
        return className;
    }

    /**
     * Parses out the version from a full String containing the class name and version
     * @param fullClassName String containing the class name and possibly the version
     * @return the version or 0 if not in the expected format
     */
    private static int getParcelVersionFromSourceString(String fullClassName) {
        int parcelVersion = 0;
        if(fullClassName != null) {
            // The +1 turns "no colon" (-1) into 0, so the check below skips parsing. An index
            // equal to the length means a trailing colon with no digits, as in "X:", which stays
            // 0.
            int index = fullClassName.lastIndexOf(":") + 1;

            if(index > 0 && index < fullClassName.length()) {
                String sVersion = fullClassName.substring(index);
                try {
                    // A non-numeric or out-of-int-range suffix falls back to 0, the same as no
                    // version.
                    parcelVersion = Integer.parseInt(sVersion);
                } catch (NumberFormatException e) {
                    // Default to 0
                    parcelVersion = 0;
                }
            }
        }
        return parcelVersion;
    }

    /**
     * ParcelCreator class used by {@link #CREATOR}
     * @param <E> type of the created parcel
     */
    public static class ParcelCreator<E extends BaseParcel> implements Creator<E> {
        /**
         * CREATOR is a single static instance, so this field holds the version of the most recent
         * read. It is -1 after an unrecognised header.
         */
        private int mRecommendedParcelVersion = SDK_PARCEL_VERSION;

        /**
         * Element type of the arrays made by {@link #newArray(int)}.
         */
        private final Class<? extends BaseParcel> mParcelClass;

        public ParcelCreator() {
            mParcelClass = BaseParcel.class;
        }

        /**
         * @param parcelClass   Class of the created parcels, which a subclass's own typed creator passes
         */
        public ParcelCreator(Class<E> parcelClass) {
            mParcelClass = parcelClass;
        }

        public int getRecommendedParcelVersion() {
            return mRecommendedParcelVersion;
        }

        /**
         * @param size          How many new items are to be created
         * @return              New array of new items
         */
        @SuppressWarnings("unchecked")
        @Override
        public E[] newArray(int size) {
            // The runtime array type is E[] for a creator given its class, else BaseParcel[].
            return (E[]) Array.newInstance(mParcelClass, size);
        }

        /**
         * Creates the object named by the class name (package and class) stored in
         * {@link BaseParcel#writeToParcel(Parcel, int)}, using the version stored with it.
         * @param parcel        The parcel which will provide the data to create the object
         * @return The object parceled from this parcel
         */
        @Override
        public E createFromParcel(Parcel parcel) {
            return dynamicallyLoadParcelCreator(parcel);
        }

        /**
         * The data position is remembered before the class name is read out of the parcel.
         * If anything goes wrong, the position will be reset and null will be returned.
         * @param parcel        The parcel which will provide the data to create the object
         * @return              The object created by parcel. Can return null if an error occurs.
         */
        @SuppressWarnings("unchecked")
        @Nullable
        private E dynamicallyLoadParcelCreator(Parcel parcel) {
            // Saved before the class name is read, so every failure path rewinds to the start of
            // the header.
            int position = parcel.dataPosition();
            String fullClassName = parcel.readString();
            String className = getClassNameFromSourceString(fullClassName);
            if(className != null) {
                int parcelVersion = getParcelVersionFromSourceString(fullClassName);
                // Updated before loading, so it changes even when the class then fails to load.
                mRecommendedParcelVersion = parcelVersion;

                try {
                    Class<?> classInstance = Class.forName(className);
                    if(BaseParcel.class.isAssignableFrom(classInstance)) {

                        // Prefer the (Parcel, int) constructor so the version read from the parcel is used;
                        // fall back to the class's own CREATOR otherwise
                        try {
                            @SuppressWarnings("unchecked")
                            Constructor<E> creator = (Constructor<E>) classInstance.getDeclaredConstructor(Parcel.class, int.class);
                            return creator.newInstance(parcel, parcelVersion);
                        } catch (NoSuchMethodException | InstantiationException | InvocationTargetException |
                                IllegalAccessException | IllegalArgumentException | ExceptionInInitializerError e) {
                            Log.w(TAG, "Unable to use constructor for createdObject " + className + " with version " + parcelVersion + ".", e);
                            // The constructor may have read part of the data before failing.
                            // Rewinding to before the header means the fallback CREATOR sees the
                            // class name again.
                            parcel.setDataPosition(position);
                        }

                        // getDeclaredField sees only a CREATOR declared on this class itself. One
                        // inherited from BaseParcel raises NoSuchFieldException, which is caught
                        // below and leads to null. A ParcelCreator of its own would come back here
                        // with the same header, so it is not used either.
                        Field field = classInstance.getDeclaredField("CREATOR");
                        Class<?> c = Creator.class;
                        if(c.isAssignableFrom(field.getType()) && !(field.get(null) instanceof ParcelCreator)) {
                            Creator<E> creator = (Creator<E>) field.get(null);
                            E object = creator.createFromParcel(parcel);
                            Log.d(TAG, "createdObject by Parcelable " + object.getClass().getName());
                            return object;
                        }
                    }
                    // Reached when the class is not a BaseParcel or its CREATOR field is not a
                    // Creator or is a ParcelCreator.
                    Log.d(TAG, "Unable to load class " + className + " with version " + parcelVersion + " dynamically.");
                } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | ClassCastException e) {
                    Log.w(TAG, "Error getting values from class " + className + " with version " + parcelVersion + ".", e);
                }
            } else {
                // -1 marks a header that was missing or not a com.solralio name.
                mRecommendedParcelVersion = -1;
            }

            // Rewinds so that the caller finds the parcel where it was before this call.
            parcel.setDataPosition(position);
            return null;
        }
    }
}
