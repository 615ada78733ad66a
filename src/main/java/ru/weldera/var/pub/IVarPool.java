/*
 * A String-valued variable that restates the separator accessors and applyValues from its parent
 * contract.
 */
package ru.weldera.var.pub;

public interface IVarPool extends IVar<String>
{
    void setLeftVarSep(String lSep);
    String getLeftVarSep();

    void setRightVarSep(String rSep);
    String getRightVarSep();
    
    String applyValues(String text);
}
