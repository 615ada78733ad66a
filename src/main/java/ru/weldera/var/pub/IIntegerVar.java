/*
 * Narrows the generic variable contract to an Integer value.
 */
package ru.weldera.var.pub;

public interface IIntegerVar extends IVar<Integer>
{
}
