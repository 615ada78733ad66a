package ru.weldera.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Properties read from a file named at creation.
 */
public class FileProperties extends Properties {

    // Name of the properties file
    private String myFileName;

    /**
     * @param fileName name of the properties file
     */
    public FileProperties(String fileName) {
        myFileName = fileName;
    }

    /**
     * Reads the file in properties format. A missing or unreadable file leaves
     * the properties empty and is reported on standard error.
     */
    public void load() {
        try ( FileInputStream in = new FileInputStream(myFileName) ) {
            load(in);
        } catch (IOException e) {
            System.err.println("Properties not loaded from " + myFileName + ": " + e.getMessage());
        }
    }
}
