/*
 * A variable whose value is an ArrayList of strings, read by row and through a current index.
 */
package ru.weldera.var.pub;

import java.util.ArrayList;

public interface IStringList extends IVar<ArrayList<String> >
{
    /**
     * Takes a plain array, alongside the inherited list-typed setValue.
     */
    void setValue(String[] values);
    int getIndex();
    void setIndex(int index);
    int getRows();
    String getCurrentValue();
    String get(int index);
    void setValue(String value);
    void setValue(int index, String value);
}
