package ru.weldera.jde;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * JD Edwards Julian date CYYDDD: (year - 1900) * 1000 + day of the year.
 * The fiscal year starts on 1 April.
 */
public class JDEDate {

    // Date held
    private Calendar myDate;

    /**
     * @param date date to hold
     */
    public JDEDate(Calendar date) {
        myDate = date;
    }

    private static JDEDate of(int year, int month, int day) {
        return new JDEDate(new GregorianCalendar(year, month, day));
    }

    private int getYear() {
        return myDate.get(Calendar.YEAR);
    }

    private int getFiscalYear() {
        // The fiscal year is the calendar year of the date moved back 3 months.
        return myDate.get(Calendar.MONTH) < Calendar.APRIL ? getYear() - 1 : getYear();
    }

    /**
     * @return the date as decimal text, e.g. "103319" for 2003-11-15
     */
    public String getJDEDateS() {
        return String.valueOf((getYear() - 1900) * 1000 + myDate.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * @return first day of the month
     */
    public JDEDate getStartOfMonth() {
        return of(getYear(), myDate.get(Calendar.MONTH), 1);
    }

    /**
     * @return last day of the month
     */
    public JDEDate getEndOfMonth() {
        return of(getYear(), myDate.get(Calendar.MONTH), myDate.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * @return 1 January of the year
     */
    public JDEDate getStartOfYear() {
        return of(getYear(), Calendar.JANUARY, 1);
    }

    /**
     * @return 31 December of the year
     */
    public JDEDate getEndOfYear() {
        return of(getYear(), Calendar.DECEMBER, 31);
    }

    /**
     * @return 1 April that starts the fiscal year
     */
    public JDEDate getStartOfFiscalYear() {
        return of(getFiscalYear(), Calendar.APRIL, 1);
    }

    /**
     * @return 31 March that ends the fiscal year
     */
    public JDEDate getEndOfFiscalYear() {
        return of(getFiscalYear() + 1, Calendar.MARCH, 31);
    }
}
