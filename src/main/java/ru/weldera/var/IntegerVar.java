/*
 * Holds an Integer value; the two-argument constructor delegates to the one-argument form, then
 * stores the value.
 */
package ru.weldera.var;

import ru.weldera.var.pub.IIntegerVar;

/**
 * Целочисленная переменная.
 *
 */
public class IntegerVar extends Var<Integer> implements IIntegerVar {

	public IntegerVar(String rootName, Integer value) {
		this(rootName);
		this.setValue(value);
	}
	
	public IntegerVar(String rootName) {
		super(rootName);
	}
}
