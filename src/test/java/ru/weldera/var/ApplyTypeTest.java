package ru.weldera.var;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.weldera.var.pub.IVar;

class ApplyTypeTest {

    @Test
    void commentsAreDropped() {
        IVar pool = new VarPool("***");
        pool.addChild(new StringVar("A", "alpha"));
        assertEquals("A=alpha\n # alpha", pool.applyValues("*** {A}\nA={A}\n # {A}"));
    }

    @Test
    void type4() {
        IVar pool = new VarPool("");
        pool.addChild(new StringVar("A", "alpha"));
        pool.addChild(new StringVar("B", "{A}-beta"));
        assertEquals("A=alpha, B=alpha-beta", pool.applyValues("A={A}, B={B}"));
    }
}
