/*
 * Wraps a Calendar as a variable and renders its time of day, either whole as hours, minutes,
 * seconds and milliseconds or as one field picked by a code that PATTERN recognises.
 * getValues(String) answers the bare variable name with the full time and a matched code with one
 * field, and otherwise defers to the base class. getStringValue builds the full form that
 * getValues() quotes.
 */
package ru.weldera.var;

import java.util.Calendar;
import java.util.regex.Matcher;

import ru.weldera.util.Str;
import ru.weldera.var.pub.ITimeVar;

public class TimeVar extends Var<Calendar> implements ITimeVar
    {
        
        /**
         * The two-letter codes come before their one-letter forms in the alternation, so HH, MM
         * and SS are tried before H, M and S.
         */
        final protected String PATTERN =(
"(  (?:HH)"+"|"+"(?:MM)"+"|"+"(?:SS)"+"|"+"(?:MS)"+"|"+"(?:H)"+"|"+"(?:M)"+"|"+"(?:S)"+")");


       public TimeVar(String rootName,Calendar value) {
            super( rootName, value);
            this.setPattern(PATTERN);
        }

      /**
       * Without a value, the time held is the moment of construction.
       */
      public TimeVar(String rootName) {
            this(rootName, Calendar.getInstance());
        }
              

        @Override
    public String [] getValues(String varName)
    {
        Matcher m;
        // The name is trimmed and compared case-insensitively.
        if(varName.trim().equalsIgnoreCase(this.getVarName()))
            return getValues();
        if((m=  this.varNameMatcher(PATTERN,varName)).find())
        {
            String name = m.group(1).trim();
            // Two-letter codes pass the field through Str.fillLeft with "0" and width 2;
            // one-letter codes and MS give the bare number, so H at 9 o'clock gives 9.
            return new String[] {
              name.equalsIgnoreCase("HH")?
              Str.fillLeft(this.getValue().get(Calendar.HOUR_OF_DAY),"0",2):
              name.equalsIgnoreCase("H")?
              ""+this.getValue().get(Calendar.HOUR_OF_DAY):
              name.equalsIgnoreCase("MM")?
              Str.fillLeft(this.getValue().get(Calendar.MINUTE),"0",2):
              name.equalsIgnoreCase("M")?
              ""+this.getValue().get(Calendar.MINUTE):
              name.equalsIgnoreCase("SS")?
              Str.fillLeft(this.getValue().get(Calendar.SECOND),"0",2):
              name.equalsIgnoreCase("S")?
              ""+this.getValue().get(Calendar.SECOND):
              name.equalsIgnoreCase("MS")?
              ""+this.getValue().get(Calendar.MILLISECOND):
              "Error: unknown variable '"+varName+"'"};
        }
        return super.getValues(varName);
    }

        @Override
    public String[] getValues()
    {
        return new String[]{quote(this.getStringValue())};
    }

        @Override
    public String getStringValue()
    {
        // Hours, minutes and seconds go through Str.fillLeft with "0" and width 2, while
        // milliseconds are appended as the bare number after a dot.
        return
            Str.fillLeft(this.getValue().get(Calendar.HOUR_OF_DAY),"0",2)
            +":"+
            Str.fillLeft(this.getValue().get(Calendar.MINUTE),"0",2)
            +":"+
            Str.fillLeft(this.getValue().get(Calendar.SECOND),"0",2)
                    +"."+
          this.getValue().get(Calendar.MILLISECOND)
        ;
    }



}
