/*
 * Tests loading variables from properties files into a pool, with and without overwriting,
 * including a pool named "DB". It also checks that a missing file is reported without an exception
 * and that a template file is filled.
 */
package ru.weldera.var;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.weldera.var.pub.IVar;

class FilesTest {

    @TempDir
    Path dir;

    @Test
    void loadProperties() throws IOException {
        Path file = Files.writeString(dir.resolve("vars.properties"), "host=db.local\nport=5432\n");
        IVar pool = new VarPool("");
        pool.addChild(new StringVar("port", "1"));
        // Without the overwrite flag, "host" is added while the existing "port" keeps 1; with
        // true, port becomes 5432.
        pool.load(file.toString());
        assertEquals("db.local:1", pool.applyValues("{host}:{port}"));
        pool.load(file.toString(), true);
        assertEquals("db.local:5432", pool.applyValues("{host}:{port}"));
        VarPool db = new VarPool();
        db.setVarName("DB");
        IVar port = db.addChild(new StringVar("port", "1"));
        db.load(file.toString());
        // The same object is expected before and after loading, so loading updates existing
        // variables in place rather than replacing them.
        assertSame(port, db.findFirstVarByName("DB.port"));
        db.load(file.toString(), true);
        assertEquals("5432", port.getStringValue());
    }

    @Test
    void missingFileIsReported() {
        IVar pool = new VarPool("");
        pool.load(dir.resolve("none.properties").toString());
        // The missing file throws nothing, and the placeholder stays unfilled.
        assertEquals("{host}", pool.applyValues("{host}"));
    }

    @Test
    void fillFile() throws IOException {
        Path file = Files.writeString(dir.resolve("t.txt"), "A={A}\nend\n");
        IVar pool = new VarPool("");
        pool.addChild(new StringVar("A", "alpha"));
        // The file ends with a newline, but the expected result has no trailing one.
        assertEquals("A=alpha\nend", pool.applyValuesToFile(file.toString()));
    }
}
