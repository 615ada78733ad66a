/*
 * Narrows the generic variable contract to a Calendar value.
 */
package ru.weldera.var.pub;

import java.util.Calendar;

public interface ITimeVar extends IVar<Calendar>
{
}
