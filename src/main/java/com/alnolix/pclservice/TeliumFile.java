/*
 * Serializable value holding a terminal file's name, path, size in bytes and directory flag, set
 * by the public constructor and read through getters.
 */
package com.alnolix.pclservice;

import java.io.Serializable;

/**
 * Object containing information about files in the terminal
 *
 */
public class TeliumFile implements Serializable {
   
    protected String name = null;
    protected String path = null;
    protected Integer size = 0;
    protected Boolean directory = false;
    
    /**
     * Package-private constructor that keeps the defaults: null name and path, size 0, not a
     * directory.
     */
    TeliumFile() {
        
    }
    
    public TeliumFile(String fileName, String pathInTelium, Integer fileSize, Boolean isDir) {
        name = fileName;
        path = pathInTelium;
        size = fileSize;
        directory = isDir;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPath() {
        return path;
    }
    
    public Integer getSize() {
        return size;
    }
    
    public Boolean isDirectory() {
        return directory;
    }
    
    /**
     * Parts whose value is null are skipped; for example, name a.txt, size 12 and path /x give
     * "TeliumFile: a.txt (12 bytes) at /x".
     */
    @Override
    public String toString() {
        String description = "TeliumFile:";
        if (name != null) description += " "+name;
        if (size != null) description += " ("+size+" bytes)";
        if (path != null) description += " at " + path;
        return description;
    }
}
