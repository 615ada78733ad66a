package ru.weldera.var;

import java.util.Calendar;

import ru.weldera.util.Str;

/**
 * Обеспечивает оперирование датой.
 * <p>Наследует функции DateTimeVar, поэтому имеет гибкий подход к
 * задаче форматирования. Строковое значение содержит только дату.
 * 
 */
public class DateVar extends DateTimeVar {

	/**
	 * Создает и сохраняет дату, напр.<br>
	 * Calendar calendar = Calendar.getInstance();
	 * new DateVar("today", calendar);
	 * 
	 * @param rootName
	 * @param value сохраняемое значение
	 */
	
	public DateVar(String rootName, Calendar value) {
		super(rootName, value);
	}

	/**
	 * Создает переменную без заданного значения.
	 * 
	 * @param rootName
	 */
	public DateVar(String rootName) {
		super(rootName);
	}
	

	/**
	 * Возвращает массив подстановок для значений шаблона.
	 * 
	 * @return массив подстановок
	 */
	public String[] getValues() {
		// Overridden so the bare name yields the date alone, without the time part.
		return new String[] {this.quote(this.getStringValue())};
	}


	/**
	 * Возвращает строковое значение.
	 * @return строковое значение
	 */
	public String getStringValue() {
		// Omits TimeVar's time part, e.g. "2003-05-07". Keywords still come from DateTimeVar.
		Calendar c = this.getValue();
		return Str.fillLeft(c.get(Calendar.YEAR), "0", 4) + "-" +
		Str.fillLeft(c.get(Calendar.MONTH)+1, "0", 2) + "-" +
		Str.fillLeft(c.get(Calendar.DAY_OF_MONTH), "0", 2);
	}
}
