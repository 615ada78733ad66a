package ru.weldera.var;

import ru.weldera.var.pub.IBooleanVar;

/**
 * Логическая переменная.
 *
 */
public class BooleanVar extends Var<Boolean> implements IBooleanVar {

	/**
	 * Создает переменную с заданным значением.
	 * 
	 * @param rootName
	 * @param value значение
	 */
	public BooleanVar(String rootName, Boolean value) {
		// The value passed here replaces the false default set by the one-argument constructor.
		this(rootName);
		this.setValue(value);
	}
	
	/**
	 * Устанавливает значение в значение по умолчанию (false).
	 * 
	 * @param rootName
	 */
	public BooleanVar(String rootName) {
		super(rootName);
		// Starts as false rather than unset.
		this.setValue(false);
	}
}
