/*
 * Tests DateTimeVar keywords against a fixed Saturday, 2003-11-15 15:04:05. It covers the JDE
 * Julian values, fiscal year bounds before April, timestamp separators and "!" keywords inside
 * free text. It also checks that DateVar, TimeVar and the "now" variables print. Expected JDE
 * numbers follow (year - 1900) * 1000 + day of the year.
 */
package ru.weldera.var;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import ru.weldera.var.pub.IVar;

class DateTimeVarTest {

    static Calendar date() {
        return new GregorianCalendar(2003, Calendar.NOVEMBER, 15, 15, 4, 5);
    }

    static IVar pool() {
        IVar pool = new VarPool("");
        pool.addChild(new DateTimeVar("D", date()));
        return pool;
    }

    @Test
    void keywords() {
        // JDEDate 103319 is day 319 of 2003. JDEMonthEnd 103334 is 30 November, day 334.
        // JDEFYearStart 103091 is 1 April 2003, day 31 + 28 + 31 + 1 = 91.
        assertEquals("2003-11-15 Saturday 6 03 20 2004 08 103319 103334 103091 20031115150405",
            pool().applyValues("{D.YYYY}-{D.NN}-{D.DD} {D.DDDD} {D.DW} {D.YY} {D.CC} {D.R.YYYY} {D.F.NN}"
                + " {D.JDEDate} {D.JDEMonthEnd} {D.JDEFYearStart} {D.TIMESTAMP}"));
        assertEquals("2003-11-15 15:04:05.0 Sat Nov November 11 15 Day=Saturday Month=November 2003",
            pool().applyValues("{D} {D.DDD} {D.NNN} {D.NNNN} {D.N} {D.D} Day={D.Day} Month={D.Month} {D.Year}"));
        // JDEMonthStart 103305 is 1 November, day 305. The calendar year runs from 103001 to
        // 103365, since 2003 has 365 days. JDEFYearEnd 104091 is 31 March 2004, day 31 + 29 + 31 =
        // 91 of a leap year.
        assertEquals("15 04 05 0 15 4 5 030405 103305 103001 103365 104091",
            pool().applyValues("{D.HH} {D.MM} {D.SS} {D.MS} {D.H} {D.M} {D.S} {D.JDETime} {D.JDEMonthStart}"
                + " {D.JDERYearStart} {D.JDERYearEnd} {D.JDEFYearEnd}"));
    }

    @Test
    void fiscalYearBeforeApril() {
        IVar pool = new VarPool("");
        pool.addChild(new DateTimeVar("D", new GregorianCalendar(2024, Calendar.FEBRUARY, 10)));
        // February comes before April, so the fiscal year began on 1 April 2023, day 91 of a
        // non-leap year (123091), and ends on 31 March 2024, day 91 of a leap year (124091).
        assertEquals("123091 124091", pool.applyValues("{D.JDEFYearStart} {D.JDEFYearEnd}"));
    }

    @Test
    void timestampSeparators() {
        // The two extra parts give the date separator, which also stands before the hour, and the
        // time separator.
        assertEquals("2003-11-15-15:04:05", pool().applyValues("{D.TIMESTAMP.-.:}"));
    }

    @Test
    void freeText() {
        // Only the "!"-marked keywords are replaced; "/", " " and ":" are copied as they are.
        assertEquals("2003/11/15 15:04", pool().applyValues("{D.!YYYY/!NN/!DD !HH:!MM}"));
    }

    @Test
    void dateAndTimeVars() {
        IVar pool = new VarPool("");
        pool.addChild(new DateVar("Day", date()));
        pool.addChild(new TimeVar("Time", date()));
        assertEquals("2003-11-15 15:04:05.0 2003", pool.applyValues("{Day} {Time} {Day.YYYY}"));
    }

    @Test
    void nowVars() {
        IVar pool = new VarPool("");
        pool.addChild(new TimeNow("T"));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // "{Now}" is filled although the pool holds only "T", and the test expects it to begin
        // with the current year.
        assertTrue(pool.applyValues("{Now}").startsWith(year + "-"));
        assertTrue(pool.applyValues("{T.HH}:{T.MM}").matches("\\d\\d:\\d\\d"));
    }
}
