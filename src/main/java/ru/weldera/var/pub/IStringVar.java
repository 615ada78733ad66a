/*
 * Narrows the generic variable contract to a single String value.
 */
package ru.weldera.var.pub;

public interface IStringVar extends IVar<String>
{
}
