package ru.weldera.util;

import java.util.ArrayList;

/**
 * Query result kept in a cache: the rows and the names of the columns.
 */
public class DBCacheData {

    /**
     * Rows of the result.
     */
    public String[][] dataTable;

    /**
     * Names of the result's columns.
     */
    public ArrayList<String> namesOfColumns;

    /**
     * @param dataTable      rows of the result
     * @param namesOfColumns names of the result's columns
     */
    public DBCacheData(String[][] dataTable, ArrayList<String> namesOfColumns) {
        this.dataTable = dataTable;
        this.namesOfColumns = namesOfColumns;
    }
}
