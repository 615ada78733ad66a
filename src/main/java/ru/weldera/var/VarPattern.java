/*
 * Pairs a regular expression with the variable it belongs to and compiles it whenever the text is
 * set, so matching reuses the compiled Pattern. Compilation uses COMMENTS mode, in which
 * whitespace and text from # to the end of a line are ignored.
 */
package ru.weldera.var;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.weldera.var.pub.IVar;

public class VarPattern {

    private String myRegexp = "";
    private Pattern myPattern = null;
    private IVar myVar = null;

    public VarPattern(String regexp,IVar var)
    {
        setRegexp(regexp);
        setVar(var);
    }


    private Pattern createPattern(String regexp)
    {
        return Pattern.compile(regexp,Pattern.COMMENTS);
    }

    public String getRegexp() {
        return myRegexp;
    }

    public void setRegexp(String regexp) {
        myRegexp = regexp;
        // Compiled at once, so a malformed expression fails in setRegexp rather than at match
        // time.
        myPattern = createPattern(regexp);
    }

    public IVar getVar() {
        return myVar;
    }

    public void setVar(IVar var) {
        myVar = var;
    }

    public Pattern getPattern()
    {
        return myPattern;
    }

    public Matcher getMatcher(String text)
    {
        return  (myPattern==null)?null:myPattern.matcher(text);
    }

    /**
     * A missing pattern counts as no match.
     */
    public boolean find(String text)
    {
        Matcher m  = getMatcher(text);
        return (m!=null && m.find());
    }


    
}
