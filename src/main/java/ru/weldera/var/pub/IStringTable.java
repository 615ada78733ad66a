/*
 * A variable holding a two-dimensional String array, with a separator, a current row and column,
 * named columns and a cursor moved by first and next and tested by eod.
 */
package ru.weldera.var.pub;

import java.util.ArrayList;

public interface IStringTable extends IVar<String[][]>
{
    public String getSeparator();
    public void setSeparator(String separator);
    public String get(int row, int col);

    public String getCurrentValue();
    public int getRow();
    public void setRow(int row);
    public int getColumn();
    public void setColumn(int col);
    public int getRows();
    public int getColumns();
      
    public void setValue(int row, int col, String value);  
    public void setValue(String value);
    public ArrayList<String> getColumnsNames();
    public void setColumnsNames(ArrayList<String> names);
    public void setColumnsNames(String names[]);
    /**
     * The get overloads read a cell by row and column, by column index or by column name.
     */
    public String get(int column);
    public String get(String name);

    public boolean next();
    public void first();
    public boolean eod();
}
