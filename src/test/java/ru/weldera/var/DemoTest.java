/*
 * Runs the demo's main method with standard output sent to a buffer, then checks its first line, a
 * table line and its last line.
 */
package ru.weldera.var;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class DemoTest {

    @Test
    void demoPrintsItsLines() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            // The full name is needed because the simple name Test refers to the imported JUnit
            // annotation in this file.
            ru.weldera.var.Test.main(new String[0]);
        } finally {
            // Restoring in finally keeps later output on the console even when main throws.
            System.setOut(out);
        }
        String text = buf.toString();
        assertTrue(text.startsWith("Now is 2"), text);
        assertTrue(text.contains("\nDT.R: "), text);
        assertTrue(text.contains("\nCode: 20, Name: SCR-M4 Screw M4x20\n"), text);
        // The expected text ends with the platform line separator, while its inner lines are split
        // by "\n".
        assertTrue(text.endsWith("Var=Root, VarA=A, VarB=B VarC=C" + System.lineSeparator()), text);
    }
}
