/*
 * Tests StringList keywords and item access, including a null item and an index out of range.
 */
package ru.weldera.var;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.weldera.var.pub.IStringList;
import ru.weldera.var.pub.IVar;

class StringListTest {

    @Test
    void items() {
        IVar pool = new VarPool("");
        IStringList list = new StringList("L", new String[] {"a", null, "c"});
        pool.addChild(list);
        list.setIndex(2);
        // With index 2, {L} and {L.=} give "c"; Rows is 3; index 5 is out of range and gives empty
        // text.
        assertEquals("c 2 3 c c [] ", pool.applyValues("{L} {L.Index} {L.Rows} {L.2} {L.=} [{L.5}] "));
        // The line is repeated once per item, and the null item prints as empty.
        assertEquals("- a\n- \n- c", pool.applyValues("- {L.*}"));
    }
}
