package ru.weldera.var;

import java.util.Calendar;

/**
 * Возвращает текущую дату и время.
 * <p>Во всем остальном ведет себя как DateTimeVar.
 * 
 */
public class DateTimeNow extends DateTimeVar {

	public DateTimeNow(String rootName) {
		super(rootName);
	}

	/**
	 * Возвращает текущую дату и время.
	 * 
	 * @return дата и время
	 */
	public Calendar getValue() {
		// Builds a new Calendar on each call, so the stored value is ignored and two calls can
		// return different instants.
		return Calendar.getInstance();
	}
}
