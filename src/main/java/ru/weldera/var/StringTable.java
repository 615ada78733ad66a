/*
 * Holds a two-dimensional string table as a variable and answers references that pick rows and
 * columns out of it, keeping a row and column cursor. getValues(String) splits a reference such as
 * Q.2-4.Name with PATTERN and turns the row and column parts into RCInfo selectors.
 * getValuesWithQuote walks those selectors to build one string per row, with cells joined through
 * StringBufferE. Row lookups of the form "(col,value)" move the cursor using per-column maps
 * cached in myHashedColumns, which the setValue methods drop. The cursor also drives "=", "+n",
 * the Row keyword and the column width.
 */
package ru.weldera.var;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.weldera.util.StringBufferE;
import ru.weldera.var.pub.IStringTable;

public class StringTable extends Var<String[][]> implements  IStringTable
{

    /**
     * Selects the axis RCInfo parses: only ROW accepts "(col,value)" lookups and "+n"/"-n"
     * offsets, only COL accepts names, name lists and "!" templates.
     */
    private enum RCType {ROW, COL}



    /**
     * Capture groups read by getValues(String): 1 is the Q or q modifier, 2 a keyword, 3 the row
     * part, 4 the column part. The inline x flag ignores blanks and # notes, i makes keywords
     * case-insensitive, and (?-i:) keeps Q and q distinct. Rows and Columns come before Row and
     * Column, so the longer keyword is tried first.
     */
    private final String PATTERN =
       "(?ix:  (?-i:                    # List of modifiers                \n"
    +  "    (Q|q)                  # Q=quoted value, q=not quoted     \n"
    +  "    \\.                    # Dot after modifiers              \n"
    +  "  )?  (?:    (      Rows|Columns|        # Keywords - Num.of Rows/Columns   \n"
    +  "      Row|Column           # Keywords - Current Row/Col index \n"
    +  "    )    |    (?:      (        \\(\\d++,.+\\)|    # (lookup_value,column_to_search)  \n"
    +  "        \\*|\\=|\\d++|     # Row number                       \n"
    +  "        \\d++-\\d++|       # Row num.-Row num.                \n"
    +  "        \\d++(?:,\\d++)+|  # Row num.,Row num....             \n"
    +  "        (?:\\+|-)\\d++     # +-Row num.                       \n"
    +  "      )      (?:        \\.                # Dot                              \n"
    +  "        (          \\*|\\=|\\d++|   # Column number                    \n"
    +  "          \\d++-\\d++|     # Col.num.-Col.num.                \n"
    +  "          \\d++(?:,\\d++)+|# Col.num.,Col.num....             \n"
    +  "          \\w++(?:,\\w++)+|# C.name,C.name....                \n"
    +  "          (?:.*!.*)+      |# text !C.name text....            \n"
    +  "          \\w++            # Column name (anything)           \n"
    +  "        )      )?                   # Dot and column - once or never   \n"
    +  "    )  ))";

    /**
     * Passed to StringBufferE as the separator between the cells of one result string.
     */
    private String mySeparator = ":";
    private ArrayList<String> myColumnsNames = new ArrayList<>();
    /**
     * Maps a column index to a map from cell text to the first row holding it; filled lazily by
     * getHashedColumn and invalidated by the setValue methods.
     */
    private HashMap<Integer,HashMap<String,Integer> > myHashedColumns = new HashMap<>();
    /**
     * Cursor read by "=", "+n", "-n", the Row keyword and getCurrentValue; the setters do not
     * bound-check it.
     */
    private int myRow = 0;
    private int myColumn  = 0;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        myColumnsNames.clear();
        myHashedColumns.clear();
    }
    
    
    
    /**
     * One parsed row or column selector that hands out indices through nextIndex, either a range
     * first..last walked up or down, or an explicit list. count is how many indices it yields and
     * sizes the result array; a template yields none. As an inner class, parse reads the table,
     * cursor and column names as they stand at construction.
     */
    private class RCInfo
    {

        /**
         * first and last bound the range; a negative first means no index is produced.
         */
        private int first = -1;
        private int last=-1;
        private ArrayList<Integer> list = null;
        public boolean error = false;
        /**
         * Last position handed out: an index into list when list is set, otherwise the table index
         * itself.
         */
        private int lastIndex = -1;
        public int count = 0;
        public boolean isTemplate = false;
        public String template="";

        public RCInfo(String text,RCType type) {
            parse(text,type);
        }

        /**
         * Puts lastIndex one step before the start so nextIndex begins again: -1 for a list,
         * first-1 ascending, first+1 descending. For "4-2" first is 4, lastIndex becomes 5, and
         * nextIndex then yields 4, 3, 2.
         */
        public void restart()
        {
            if (list != null)
                lastIndex = -1;
            else
                if(first<0)
                    lastIndex = -1;
            else
            if(first<=last)
                lastIndex = first-1;
            else
                lastIndex = first+1;
        }

        /**
         * Forms are tried in order and the first match returns, so a digit list never reaches the
         * name-list case, and text with a "!" is a template even if it has commas.
         */
        public void parse(String text,RCType type)
        {
            list = null;
            if (text.equalsIgnoreCase("*")) {
                // The column count is the width of the current row (see getColumns), so ragged
                // rows give different "*" widths. An empty table or row yields no index.
                last =( (type==RCType.ROW) ? getRows() : getColumns())-1;
                first = last<0 ? -1 : 0;
                count = last+1;

                restart();
                return;
            }

            // Selects the cursor's row or column; count is 1 whatever the cursor holds.
            if (text.equalsIgnoreCase("=")) {
                last = first = (type==RCType.ROW) ? getRow() : getColumn();
                count = 1;
                restart();
                return;
            }

            // Only rows take a lookup; a hit moves the table cursor to the found row, a miss marks
            // the selector as an error.
            if (type==RCType.ROW && text.matches("\\(\\d++,.+\\)")) {
                if(lookup(text))
                    last = first = getRow();
                else
                {
                    last = first = -1;
                    error = true;
                }
                count = 1;
                restart();
                return;
            }
            
            // A bare index is not checked against the table; one past the table's end produces
            // empty output later.
            if (text.matches("\\d++")) {
                last = first = Integer.parseInt(text);
                count = 1;
                restart();
                return;
            }

            // Either bound may be the larger: "2-4" yields 2, 3, 4 and "4-2" yields 4, 3, 2, both
            // with count 3.
            if (text.matches("\\d++-\\d++")) {
                Pattern p = Pattern.compile("(\\d++)-(\\d++)");
                Matcher m = p.matcher(text);
                m.find();
                first = Integer.parseInt(m.group(1));
                last = Integer.parseInt(m.group(2));
                count = Math.abs(last-first)+1;
                restart();
                return;
            }

            // Indices come out in written order with duplicates kept: "3,1,3" yields 3, 1, 3.
            if(text.matches("^\\d++(,\\d++)+$"))
            {
                last = -1;
                first = -1;
                this.list = new ArrayList<>();
                String str = text;
                int pos ;
                while((pos = str.indexOf(','))>=0)
                {
                    list.add(Integer.valueOf(str.substring(0,pos)));
                    str = str.substring(pos+1);
                }
                list.add(Integer.parseInt(str));
                count = list.size();
                restart();
                return;
            }

            // Offset from the cursor row: at row 3, "+2" gives 5 and "-1" gives 2.
            if (type==RCType.ROW && text.matches("(?:\\+|\\-)\\d++")) {
                first = last = getRow()+Integer.parseInt(text.replaceAll("\\+", ""));
                count = 1;
                restart();
                return;
            }

            // Any text with at least one "!" is kept whole for createResult(String,...); count
            // stays 0 and no column index is produced.
            if (type==RCType.COL && text.matches("(.*!.*)+") )
            {
                isTemplate = true;
                template = text;
                restart();
                return;
            }
            
            // Each name resolves through getColumnIndex; an unknown one becomes getColumns(), one
            // past the current row's last column, so it prints as an empty field on rows no wider
            // than that.
            if(type==RCType.COL && text.matches("^\\w++(,\\w++)+$"))
            {
                last = -1;
                first = -1;
                this.list = new ArrayList<Integer>();
                String str = text;
                int pos ;
                while((pos = str.indexOf(','))>=0)
                {
                    String col = str.substring(0,pos);
                    int colIndex = getColumnIndex(col);

                    if(colIndex<0)
                        colIndex = getColumns();
                    list.add(colIndex);
                    str = str.substring(pos+1);
                }
                String col = str;
                int colIndex = getColumnIndex(col);

                if(colIndex<0)
                    colIndex = getColumns();
                list.add(colIndex);

                count = list.size();
                restart();
                return;
            }

            // A single unknown name is an error, unlike an unknown name inside a list.
            if(type==RCType.COL && text.matches("\\w++") )
            {
                int index = getColumnIndex(text);
                error = index<0;
                first = index;
                last  = index;
                count = 1;
                restart();
                return;
            }
            // Text matching no form yields no indices and flags an error, which getValues(String)
            // turns into N/A.
            count = 0;
            error = true;
            restart();
            }

        /**
         * Returns -1 when exhausted; callers stop on any negative value.
         */
        public int nextIndex() {
            if (list == null)
            {
                if ((last >= first) & (lastIndex<last))
                    return ++lastIndex;
                // descending range: walk down from first to last
                if((first >=last) & (lastIndex>last))
                    return --lastIndex;
                return -1;
            }
            else
            {
                if(lastIndex>=list.size()-1)
                    return -1;
                else
                    return list.get(++lastIndex);
            }
        }
    }



    /**
     * Runs the name-only constructor, which installs PATTERN, then stores the table through
     * setValue, which also clears lookup maps.
     */
    public StringTable(String rootName, String[][] value) {
        this(rootName);
        setValue(value);
    }

    public StringTable(String rootName) {
        super(rootName);
        setPattern(PATTERN);
    }

    public String getSeparator()
    {
        return mySeparator;
    }

    public void setSeparator(String separator) {
        mySeparator = separator;
    }

    @Override
    public String[] getValues()
    {
        // Takes every row and every column with the default quotes, giving one string per row with
        // the cells joined by the separator.
        return getValuesWithQuote(getQuotes(),new RCInfo("*", RCType.ROW),new RCInfo("*", RCType.COL));
    }

    /**
     * The result array is sized by rowInfo.count, one string per yielded row. rowInfo is restarted
     * first so an already walked selector can be reused, and each row starts from a cleared
     * buffer.
     */
    private String[] getValuesWithQuote(String quote,RCInfo rowInfo,RCInfo colInfo)
    {
        String[][] tab = getValue();
        String[] list = new String[rowInfo.count];
        int row;
        int i = 0;
        StringBufferE buf = new StringBufferE(quote, getSeparator());
        rowInfo.restart();
        while ((row = rowInfo.nextIndex()) >= 0) {
            buf.clear();
            if (colInfo.isTemplate)
            {
                createResult(colInfo.template,tab, row, buf);
            }
            else
            {
                createResult(colInfo,tab, row, buf);
            }
            list[i] = buf.toString();
            i++;
        }
        return list;
    }


    /**
     * Rewrites the template once per row: the "![Name]" and "![2]" forms are replaced first, then
     * bare "!Name" and "!2". Names are matched literally and cell text is inserted literally, so
     * "$" or "\" in data stays as it is. With columns Code,Name and row {"7","Bolt"}, "!Code -
     * ![Name]" becomes "7 - Bolt".
     */
    private void createResult(String template,String[][] tab,int row,StringBufferE buf)
    {
        // No table, a row outside it or no template appends a single empty field.
        if(tab ==null || row<0 || row >=tab.length || template==null )
        {
            buf.append("");
            return;
        }
        ArrayList<String> cols = getColumnsNames();
        String result = template;
        // Cells are read at each name's position, so the row must be at least as wide as the name
        // list; the loop stops early once no "!" remains.
        for(int i=0;i<cols.size() && result.indexOf("!")>=0;i++)
        {
          String cell = Matcher.quoteReplacement(cellText(tab[row][i]));
          result = result.replaceAll("!\\["+Pattern.quote(cols.get(i))+"\\]", cell);
          result = result.replaceAll("!\\["+i+"\\]", cell);
        }
        for(int j=0;j<cols.size() && result.indexOf("!")>=0;j++)
        {
          String cell = Matcher.quoteReplacement(cellText(tab[row][j]));
          result = result.replaceAll("!"+Pattern.quote(cols.get(j)), cell);
          result = result.replaceAll("!"+j, cell);
        }

        buf.appendQuoted(result);
    }


    /**
     * Cell text for the column and the template forms: with suppressNulls on, null or "NULL" in any
     * case gives an empty text, otherwise null gives "null".
     */
    private String cellText(String value)
    {
        if (isSuppressNulls() && (value == null || value.equalsIgnoreCase("NULL")))
            return "";
        return String.valueOf(value);
    }


    /**
     * A column past the row's length gives an empty field. A cell is written as cellText gives it.
     */
    private void createResult(RCInfo colInfo,String[][] tab,int row,StringBufferE buf)
    {
        int col;
        // The same column selector serves every row, so it is rewound here.
        colInfo.restart();
        while ((col=colInfo.nextIndex())>=0) {
            if(row<tab.length && col <tab[row].length)
                buf.appendQuoted(cellText(tab[row][col]));
            else
                buf.append("");
        }
    }



    
    
    @Override
    public String[] getValues(String varName) {
        String quote;

        // The bare variable name gives only the current cell.
        if (varName.equalsIgnoreCase(getVarName()))
            return new String[] {getCurrentValue()};

        Matcher m;
        if ((m = varNameMatcher(PATTERN, varName)).find()) {
            String mod = m.group(1);
            String kw = m.group(2);
            String r = m.group(3);
            String c = m.group(4);
            quote = getQuotes();

            if (mod == null) {
                mod = "";
            }

            // Q takes the quote the table uses with quoting on, by switching quotedValues on
            // briefly and then restoring the old setting; q drops quoting for this reference.
            if (mod.indexOf('Q') >= 0) {
                boolean q = isQuotedValues();
                setQuotedValues(true);
                quote = getQuotes();
                setQuotedValues(q);
            } else if (mod.indexOf('q') >= 0) {
                quote = "";
            }
            // Keywords answer table metrics: Rows counts rows, Columns gives the current row's
            // width, Row and Column give the cursor.
            if (kw != null) {
                if (kw.equalsIgnoreCase("Rows")) {
                    return new String[]{quote(quote, getRows())};
                }
                if (kw.equalsIgnoreCase("Columns")) {
                    return new String[]{quote(quote, getColumns())};
                }
                if (kw.equalsIgnoreCase("Row")) {
                    return new String[]{quote(quote, getRow())};
                }
                if (kw.equalsIgnoreCase("Column")) {
                    return new String[]{quote(quote, getColumn())};
                } 
                else
                {
                return new String[]{quote(quote,"N/A")};
                }
            } else {
                // Without a column part every column is taken.
                if(c==null || c.length()==0)
                    c="*";
                // The row part is parsed first because a lookup moves the cursor, and the column
                // part's "*" width and "=" then read the looked-up row.
                RCInfo row = new RCInfo(r,RCType.ROW);
                RCInfo col = new RCInfo(c, RCType.COL);
                // If either part fails to parse, the result is a single N/A instead of partial
                // output.
                if (row.error || col.error)
                    return new String[] {quote(quote,"N/A")};
                else
                {
                   return getValuesWithQuote(quote, row, col);
                }

                
            }
        }

        // Text the selector pattern does not match is left to the base class.
        return super.getValues(varName);
    }

    /**
     * Passes the lookup text through applyValuesFromTopParent with this var's left and right
     * separators before parsing it, then finds the first row whose cell in the given column equals
     * the value exactly. On a hit the cursor moves there and true is returned; otherwise the
     * cursor is left untouched.
     */
    private boolean lookup(String lookupText)
    {

      String text=  applyValuesFromTopParent(lookupText, this.getLeftVarSep(), this.getRightVarSep());

        String str = "\\((\\d++),(.+)\\)";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(text);
        if (m.find()) {
            int where = Integer.parseInt(m.group(1));
            String what = m.group(2);
            HashMap<String,Integer> h = getHashedColumn(where);
            if (h != null) {
                Integer r = h.get(what);
                if (r != null) {
                    setRow(r);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns null for a column outside 0..getColumns()-1. Once built, a column's map is reused on
     * later lookups until the table or a cell changes. With duplicate values, the earliest row
     * wins; a row too short for the column is not found.
     */
    private HashMap<String,Integer> getHashedColumn(int column)
    {
        HashMap<String,Integer> h = myHashedColumns.get(column);

        if (h==null && column>=0 && column<getColumns())
        {
            h = new HashMap<>();
            myHashedColumns.put(column, h);
            int i=0;
            for (String[] row:getValue()) {
                String value = column<row.length ? row[column] : null;
                if(!h.containsKey(value))
                {
                    h.put(value, i);
                }
                i++;
            }
        }
        return h;
    }


    @Override
    public String get(int column) {
        return get(getRow(), column);
    }

    @Override
    public String get(String columnName) {
        return get(getColumnIndex(columnName));
    }

    @Override
    public String get(int row, int column) {
        String[][] v = getValue();

        if (row<0 || row >= v.length)
        {
            return "";
        }
        
        if(column<0 || column>=v[row].length)
            return "";
        else
            return v[row][column];
    }

    public String getCurrentValue() {
        return get(getRow(), getColumn());
    }

    @Override
    public int getRow() {
        return myRow;
    }

    @Override
    public void setRow(int row) {
        myRow = row;
    }

    @Override
    public void first()
    {
        myRow = 0;
    }

    @Override
    public boolean next()
    {
      // Moves only while the cursor is on a row and reports whether it still is on one: with 5
      // rows, next from row 4 goes to 5 and returns false.
      if (!eod())
           myRow++;
      return !eod();
    }

    @Override
    public boolean eod()
    {
        return getRow()>=getRows();
    }
    
    @Override
    public int getColumn() {
        return myColumn;
    }

    @Override
    public void setColumn(int column) {
        myColumn = column;
    }

    @Override
    public int getRows() {
        String[][] v =getValue();
        if(v==null)
            return 0;
        else
            return v.length;
    }

    /**
     * Width of the cursor's row, or of the first row when the cursor is off the table, so ragged
     * tables give different widths per row.
     */
    @Override
    public int getColumns() {
        String[][] v =getValue();
        if (v==null)
            return 0;
        if(v.length==0)
            return 0;
        if(getRow()>=0 && getRow()<v.length)
        {
            return v[getRow()].length;
        }
        else
        {
            return v[0].length;
        }
    }

    /**
     * Writes outside the table are ignored; only the changed column's lookup map is dropped, since
     * the other columns keep their values.
     */
    @Override
    public void setValue(int row, int column, String value) {
        String[][] v = getValue();
        if (row >= 0 && v.length > row) {
            if (column >= 0 && v[row].length > column) {
                v[row][column] = value;
                myHashedColumns.remove(column);
            }
        }
    }

    /**
     * Replaces the whole table; lookup maps of the old one are dropped.
     */
    @Override
    public void setValue(String[][] value) {
        myHashedColumns.clear();
        super.setValue(value);
    }

    /**
     * Writes at the cursor, with the same bounds rule.
     */
    @Override
    public void setValue(String value) {
        this.setValue(getRow(), getColumn(), value);
    }

    /**
     * Exact, case-sensitive match against the name list; -1 when absent, and the first position
     * for a duplicate name.
     */
    protected int getColumnIndex(String name) {
        return getColumnsNames().indexOf(name);
    }

    @Override
    public ArrayList<String> getColumnsNames() {
        return myColumnsNames;
    }

    /**
     * Keeps the given list itself, so later changes to it show up here.
     */
    @Override
    public void setColumnsNames(ArrayList<String> columnsNames) {
        myColumnsNames = columnsNames;
    }

    @Override
    public void setColumnsNames(String[] columnNames) {
        myColumnsNames = new ArrayList<>();
        for (String name : columnNames) {
            myColumnsNames.add(name);
        }
    }
}
