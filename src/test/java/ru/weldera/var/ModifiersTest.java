/*
 * Tests modifiers placed before "#" in a placeholder, including output of the debug modifier.
 */
package ru.weldera.var;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import ru.weldera.var.pub.IVar;

class ModifiersTest {

    @Test
    void modifiers() {
        IVar pool = new VarPool("");
        pool.addChild(new StringVar("A", " a b "));
        pool.addChild(new StringVar("N", "null"));
        // With A = " a b ": t trims to "a b"; l gives length 5; Qt quotes the trimmed value while
        // q quotes it untrimmed; n turns "null" into empty; \space and \lbr stand for " " and "{".
        assertEquals("[a b] 5 \"a b\" \" a b \" [] _a_b_ {b",
            pool.applyValues("[{t#A}] {l#A} {Qt#A} {q#A} [{n#N}] {r(\\space,_)#A} {r(a\\space,\\lbr)t#A}"));
    }

    @Test
    void debugPrints() {
        IVar pool = new VarPool("");
        pool.addChild(new StringVar("A", " a "));
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            // The d modifier writes a trace to standard output, and the returned value is still
            // trimmed by t.
            assertEquals("a", pool.applyValues("{dt#A}"));
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString().contains("..result is : a"));
    }
}
