/*
 * A string variable that serves as a named container for other variables and carries the left and
 * right markers, "{" and "}" by default, that delimit references in text. Every pool starts with a
 * DateTimeNow child named Now. A pool with an empty name gives each added child back the name it
 * had before adding.
 */
package ru.weldera.var;

import ru.weldera.var.pub.IVar;
import ru.weldera.var.pub.IVarPool;

public class VarPool extends StringVar implements IVarPool {

    private String myLeftVarSep = "{";
    private String myRightVarSep = "}";

    public VarPool() {
        super("", "");
        addChild(new DateTimeNow("Now"));
    }

    public VarPool(String commentPrefix)
    {
        this();
        setCommentPrefix(commentPrefix);
        // Comments are enabled only when the prefix is non-empty.
        useComments(commentPrefix.length()>0);
    }

    @Override
    public IVar addChild(IVar var)
    {
       // The child's name is read before super.addChild and set back afterwards, so under an
       // unnamed pool it keeps exactly its own name.
       if (this.getVarName().length()==0)
       {
           String name = var.getVarName();
           super.addChild(var);
           var.setVarName(name);
       }
       else
       {
          super.addChild(var);
       }
       return var;
    }

    @Override
    public void setLeftVarSep(String varSep) {
        myLeftVarSep = varSep;
    }

    @Override
    public String getLeftVarSep() {
        return  myLeftVarSep;
    }

    @Override
    public String getRightVarSep() {
        return myRightVarSep;
    }

    @Override
    public void setRightVarSep(String varSep) {
        myRightVarSep = varSep;
    }

    
}
