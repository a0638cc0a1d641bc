package com.belvinia.androidlib.DataAccess;

/**
 * Abstract class to define classes to be persistented in a settings file
 * User has to create his own configuration class derived from this one
 */
public abstract class SettingsInFile {
}
