/*
 * Tests how a VarPool fills "{name}" placeholders under each ApplyType and under ReplaceFirst. The
 * pool helper sets one ApplyType on the pool and on every child before adding it, so each test
 * runs under a single type. Tests then compare the filled text with expected output, covering
 * lines repeated for list and table items.
 */
package ru.weldera.var;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import ru.weldera.var.Var.ApplyType;
import ru.weldera.var.pub.IVar;
import ru.weldera.var.pub.ReplaceType;

class ApplyTypeTest {

    static VarPool pool(ApplyType type, Var<?>... vars) {
        VarPool pool = new VarPool("");
        pool.setApplyType(type);
        for (Var<?> v : vars) {
            v.setApplyType(type);
            pool.addChild(v);
        }
        return pool;
    }

    static VarPool alphaBeta(ApplyType type) {
        // B's value holds "{A}", so the expected "alpha-beta" shows that a value's own
        // placeholders are filled too.
        return pool(type, new StringVar("A", "alpha"), new StringVar("B", "{A}-beta"));
    }

    @Test
    void commentsAreDropped() {
        IVar pool = new VarPool("***");
        pool.addChild(new StringVar("A", "alpha"));
        // The test expects a line starting with the pool's constructor text "***" to be dropped
        // whole, while the " #" line is kept and filled.
        assertEquals("A=alpha\n # alpha", pool.applyValues("*** {A}\nA={A}\n # {A}"));
    }

    @ParameterizedTest
    @EnumSource(ApplyType.class)
    void eachTypeFillsText(ApplyType type) {
        assertEquals("A=alpha, B=alpha-beta", alphaBeta(type).applyValues("A={A}, B={B}"));
    }

    @Test
    void type3SkipsUnopenedBrace() {
        // Under Type3 the test expects a "}" with no opening brace to stay as plain text while the
        // later placeholder is still filled.
        assertEquals("x } alpha", alphaBeta(ApplyType.Type3).applyValues("x } {A}"));
    }

    @Test
    void type2KeepsEveryLine() {
        assertEquals("A=alpha\nline2 alpha", alphaBeta(ApplyType.Type2).applyValues("A={A}\nline2 {t#A}"));
        VarPool pool = alphaBeta(ApplyType.Type2);
        StringList list = new StringList("L", new String[] {"1", "2"});
        list.setApplyType(ApplyType.Type2);
        pool.addChild(list);
        // With the two-item list, the two-line template is written once per item and each copy
        // keeps both lines: "1" goes in the first copy and "2" in the second.
        assertEquals("A=alpha, B=alpha-beta\nL=1; alpha.\nA=alpha, B=alpha-beta\nL=2; alpha.",
            pool.applyValues("A={A}, B={B}\nL={L.*}; {t#A}."));
        pool = pool(ApplyType.Type2, new StringTable("T", new String[][] {{"1", "a"}, {"2", "b"}}));
        // Two "*" selections over the 2-row table multiply: each of the 2 values of column 0 meets
        // each of the 2 values of column 1, giving 4 copies of the two-line template, or 8 lines.
        assertEquals("X1\nYa\nX1\nYb\nX2\nYa\nX2\nYb", pool.applyValues("X{T.*.0}\nY{T.*.1}"));
    }

    @Test
    void replaceFirstOrAll() {
        VarPool pool = pool(ApplyType.Type1, new StringList("L", new String[] {"1", "2"}));
        // By default both "{L.*}" step together, giving 2 lines; under ReplaceFirst each steps on
        // its own, giving the 2 x 2 = 4 combinations.
        assertEquals("1 1\n2 2", pool.applyValues("{L.*} {L.*}"));
        pool.setReplaceType(ReplaceType.ReplaceFirst);
        assertEquals("1 1\n1 2\n2 1\n2 2", pool.applyValues("{L.*} {L.*}"));
    }
}
