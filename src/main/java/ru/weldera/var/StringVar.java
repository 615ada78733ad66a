/*
 * A plain string variable that adds only constructors over the generic Var behaviour, the
 * two-argument one storing an initial value.
 */
package ru.weldera.var;

import ru.weldera.var.pub.IStringVar;

public class StringVar extends Var<String> implements IStringVar {
    public StringVar(String rootName,String value)
    {
        this(rootName);
        setValue(value);
    }



    public StringVar(String rootName)
    {
        super(rootName);
    }

}
