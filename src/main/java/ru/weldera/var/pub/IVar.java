/*
 * Generic contract for a named variable of type Value, kept in a parent-child tree and able to
 * substitute values into text between left and right separators. Text can be applied from the
 * variable itself, from a file, or from the top parent, with the mode taken from ReplaceType.
 * Patterns, quoting, a modifier regular expression, comment prefixes and loading from a file
 * govern how values are found and written.
 */
package ru.weldera.var.pub;

import java.io.IOException;
import java.util.Collection;

import ru.weldera.var.VarPattern;

public interface IVar<Value>
{
    void setPattern(String pattern);
    String getPattern();

    /**
     * Returns an IVar rather than void, unlike the other tree mutators.
     */
    IVar addChild(IVar child);
    void detachChilds();
    Collection<IVar> getChilds();
    
    String getVarName();
    void setVarName(String name);
    IVar getParent();
    void setParent(IVar parent);
    IVar getTopParent();

    String[] getValues();

    void setValue(Value value);
    Value getValue();
    String getStringValue();
    String[] getValues(String varName); 
    Collection<? extends VarPattern> getPatterns();
    Collection<? extends VarPattern> refreshPatterns();
    void resetPatterns();
    String applyValues(String text, String lSep, String rSep);
    /**
     * Returns an array of strings, where applyValues returns a single string.
     */
    String[] applyOwnValues(String text, String lSep, String rSep);
    void setLeftVarSep(String lSep);
    String getLeftVarSep();
    void setRightVarSep(String rSep);
    String getRightVarSep();
    String applyValues(String text);
    String applyValuesToFile(String fileName) throws IOException ;
    String applyValuesFromTopParent(String text, String lSep, String rSep);
    ReplaceType getReplaceType();
    void setReplaceType(ReplaceType type);
    IVar findFirstVarByName(String name);
    String getQuotes();
    void setQuotes(String quotes);
    boolean isQuotedValues();
    String getQuotesValue();
    void setQuotedValues(boolean useQuotes);
    String getModRegExp();
    void setModRegExp(String pattern);
    boolean suspendApply();
    void setSuspendApply(boolean suspendApply);
    boolean useComments();
    void useComments(boolean useComments);
    void setCommentPrefix(String prefix);
    String getCommentPrefix();
    boolean exists(String varName);
    void load(String fileName);
    void load(String fileName, boolean override);
}
