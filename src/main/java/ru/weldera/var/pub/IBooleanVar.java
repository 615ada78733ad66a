/*
 * Narrows the generic variable contract to a Boolean value.
 */
package ru.weldera.var.pub;

public interface IBooleanVar extends IVar<Boolean>
{
}
