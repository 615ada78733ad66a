/*
 * Tests StringTable selectors, templates, keywords, lookups and the row cursor. Each test gets a
 * fresh 3x3 table with columns ID, NAME and CODE inside a fresh pool.
 */
package ru.weldera.var;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.weldera.var.pub.IStringTable;
import ru.weldera.var.pub.IVar;

class StringTableTest {

    IVar pool = new VarPool("");
    IStringTable tab = new StringTable("Tab",
        new String[][] {{"1", "one", "x"}, {"2", "two", "y"}, {"3", "three", "z"}});

    StringTableTest() {
        tab.setColumnsNames(new String[] {"ID", "NAME", "CODE"});
        pool.addChild(tab);
    }

    @Test
    void rowsAndTemplates() {
        // A row with no column selected is expected as its cells joined by ":".
        assertEquals("2:two:y", pool.applyValues("{Tab.1}"));
        assertEquals("two=y", pool.applyValues("{Tab.1.!NAME=![CODE]}"));
    }

    @Test
    void selectors() {
        // With no row or column set, {Tab} is expected to give "1", the first cell.
        assertEquals("1 two", pool.applyValues("{Tab} {Tab.1.NAME}"));
        assertEquals("one\ntwo\nthree", pool.applyValues("{Tab.*.1}"));
        // Ranges pick rows 0 to 1 and columns 0 to 1, one output line per row.
        assertEquals("1:one\n2:two", pool.applyValues("{Tab.0-1.0-1}"));
        // A descending range lists the rows in reverse.
        assertEquals("z\ny\nx", pool.applyValues("{Tab.2-0.2}"));
        // Comma lists pick rows, and columns either by name or by index.
        assertEquals("1:x\n3:z", pool.applyValues("{Tab.0,2.ID,CODE}"));
        assertEquals("1:x", pool.applyValues("{Tab.0.0,2}"));
        tab.setRow(1);
        // With row 1 current, "+1" and "-1" pick rows 2 and 0, and "=" picks the current row.
        assertEquals("three one two", pool.applyValues("{Tab.+1.NAME} {Tab.-1.NAME} {Tab.=.NAME}"));
    }

    @Test
    void keywordsAndQuotes() {
        tab.setRow(2);
        tab.setColumn(1);
        assertEquals("3 3 2 1", pool.applyValues("{Tab.Rows} {Tab.Columns} {Tab.Row} {Tab.Column}"));
        // The test expects Q to quote the cell and q to leave it bare.
        assertEquals("\"three\" three", pool.applyValues("{Tab.Q.2.NAME} {Tab.q.2.NAME}"));
    }

    @Test
    void lookupMovesRow() {
        pool.addChild(new StringVar("I", "2"));
        // "(0,3)" finds the row whose column 0 holds "3" and makes it the current row, row 2.
        assertEquals("three", pool.applyValues("{Tab.(0,3).NAME}"));
        assertEquals(2, tab.getRow());
        // The placeholder inside the lookup is filled first, so "{I}" becomes "2".
        assertEquals("y", pool.applyValues("{Tab.(0,{I}).CODE}"));
        tab.setValue(0, 0, "7");
        assertEquals("one", pool.applyValues("{Tab.(0,7).NAME}"));
        tab.setValue(new String[][] {{"8", "eight"}, {"9"}});
        // After the table is replaced with ragged rows, the test expects a value that matches no
        // row to give "N/A", like an unknown column.
        assertEquals("eight N/A", pool.applyValues("{Tab.(0,8).NAME} {Tab.(1,x).NAME}"));
    }

    @Test
    void unknownGivesNA() {
        assertEquals("N/A N/A", pool.applyValues("{Tab.1.NOPE} {Tab.(0,9).NAME}"));
        tab.setValue(new String[][] {});
        // An empty table is accepted and gives 0 rows.
        assertEquals(0, tab.getValues().length);
    }

    @Test
    void nullCellInTemplate() {
        ODBCQueryVar q = new ODBCQueryVar("Q");
        q.setColumnsNames(new String[] {"ID", "NAME", "NOTE"});
        q.setValue(new String[][] {{"10", "washer", null}, {"20", "screw", "m4"}});
        pool.addChild(q);
        // A null cell prints as empty by default, and as "null" once setSuppressNulls(false) is
        // set.
        assertEquals("10=\n20=m4", pool.applyValues("{Q.0-1.!ID=!NOTE}"));
        q.setSuppressNulls(false);
        assertEquals("10=null", pool.applyValues("{Q.0.!ID=!NOTE}"));
    }

    @Test
    void cursor() {
        tab.first();
        assertTrue(tab.next());
        assertTrue(tab.next());
        assertFalse(tab.next());
        // From the first row two next calls reach row 2, then next returns false and eod reports
        // the end.
        assertTrue(tab.eod());
    }
}
