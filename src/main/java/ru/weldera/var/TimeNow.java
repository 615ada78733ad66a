/*
 * A TimeVar whose getValue returns a fresh Calendar for the current moment on every call.
 */
package ru.weldera.var;

import java.util.Calendar;

public class TimeNow extends TimeVar {

    public TimeNow(String rootName) {
        super(rootName);
    }



    @Override
    public Calendar getValue() {
      return Calendar.getInstance();
    }




}
