package com.belvinia.androidlib.DataAccess;

/**
 * Interface to access configuration data that should persist for the application.
 * These accesses methods can be used as alternative to the SharedPreferences methods.
 */
public interface SettingsInFileAccess {

    /**
     * Load settings from storage.
     * Object returned is instance of the class derived from SettingsInFile
     *
     * @return the object containing the settings information. Null if loading
     * failed.
     */
    SettingsInFile load();

    /**
     * Save settings into storage.
     * We can save only derived SettingsInFile classes
     *
     * @return {code true} if the saving has succeeded, {code false} otherwise
     */
    boolean save(SettingsInFile _settings);

    /**
     * Delete the settings information.
     */
    void clear();

}
