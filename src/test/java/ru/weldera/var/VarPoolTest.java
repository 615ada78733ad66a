/*
 * Tests pools nested in pools: filling a template from several levels, finding variables by dotted
 * name and leaving suspended variables unfilled. It also fills text from a child's top parent. A
 * pool created with "" exposes its variables by their own names, while a pool named "DB" exposes
 * them as "DB.name".
 */
package ru.weldera.var;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.weldera.var.pub.IVar;

class VarPoolTest {

    @Test
    void nestedPoolsFillTemplate() {
        IVar pool = new VarPool("");
        IVar inner = new VarPool("");
        VarPool db = new VarPool();
        db.setVarName("DB");
        pool.addChild(new StringVar("Var", "Root"));
        inner.addChild(new IntegerVar("Count", 3));
        inner.addChild(new BooleanVar("Flag"));
        pool.addChild(inner);
        pool.addChild(db);
        db.addChild(new StringVar("host", "db.local"));
        // Count and Flag come from the unnamed inner pool without a prefix, and Flag is false by
        // default. "DB.host" was added after db joined the pool and is still found; the unknown
        // {Nope} stays as written.
        assertEquals("Var=Root, Count=3, Flag=false, Host=db.local {Nope}\nline 2 Root",
            pool.applyValues("Var={Var}, Count={Count}, Flag={Flag}, Host={DB.host} {Nope}\nline 2 {Var}"));
    }

    @Test
    void findAndExists() {
        IVar pool = new VarPool("");
        VarPool db = new VarPool();
        db.setVarName("DB");
        pool.addChild(db);
        IVar host = db.addChild(new StringVar("host", "x"));
        assertSame(host, pool.findFirstVarByName("DB.host"));
        assertTrue(pool.exists("DB.host"));
        // Inside a named pool, the bare name "host" is not found from the root.
        assertFalse(pool.exists("host"));
        db.addChild(new StringVar("port", "1"));
        db.addChild(new StringVar("user", "u"));
        // Each lookup is expected to return an array whose first element is the variable's value.
        assertArrayEquals(new String[] {"x", "1", "u"},
            new String[] {db.getValues("DB.host")[0], db.getValues("DB.port")[0], db.getValues("DB.user")[0]});
    }

    @Test
    void suspendedVarIsLeft() {
        IVar pool = new VarPool("");
        IVar a = pool.addChild(new StringVar("A", "alpha"));
        pool.addChild(new StringVar("B", "beta"));
        a.setSuspendApply(true);
        // A suspended variable's placeholder is left as written while the others are filled.
        assertEquals("{A} beta", pool.applyValues("{A} {B}"));
    }

    @Test
    void applyFromTopParent() {
        IVar pool = new VarPool("");
        IVar inner = new VarPool("");
        pool.addChild(inner);
        pool.addChild(new StringVar("A", "alpha"));
        IVar b = inner.addChild(new StringVar("B", "beta"));
        // B sits in the inner pool, yet its top parent's lookup also reaches A in the root.
        assertEquals("alpha beta", b.applyValuesFromTopParent("{A} {B}", "{", "}"));
        assertEquals("{A}", pool.applyValuesFromTopParent("{A}", "{", "}"));
    }
}
