package ru.weldera.var;

import java.util.Calendar;
import java.util.regex.Matcher;

import ru.weldera.jde.JDEDate;
import ru.weldera.util.Clock;
import ru.weldera.util.Str;

/**
 * Содержит значение даты и времени.
 * <p>Наследует ключевые слова механизма замен от TimeVar (HH, MM, SS, MS, H, M, S).
 * Обращение к самой переменной возвращает дату и время в виде
 * "YYYY-NN-DD" и строкового значения TimeVar.
 * <p>Дополнительно поддерживаются следующие ключевые слова:
 * <pre>
 * Day					- то же, что DDDD
 * Month				- то же, что NNNN
 * Year					- то же, что YYYY
 * DDDD					- день недели по-английски полностью, напр. Monday
 * DDD					- сокращенное английское название дня недели
 * DD					- день месяца двузначно
 * D					- день месяца без ведущего нуля
 * DW					- номер дня недели (понедельник - 1, воскресенье - 7)
 * NNNN					- месяц по-английски полностью, напр. January
 * NNN					- сокращенное английское название месяца
 * NN					- номер месяца двузначно
 * N					- номер месяца без ведущего нуля
 * YYYY					- 4-х значный год
 * YY					- 2-х значный год
 * CC					- век
 * R.CC, R.YY, R.YYYY, R.N, R.NN	- то же со сдвигом даты на 3 месяца вперед
 * F.CC, F.YY, F.YYYY, F.N, F.NN	- то же со сдвигом даты на 3 месяца назад
 * JDEDate, JDETime		- дата и время в формате JDE
 * JDEMonthStart, JDEMonthEnd	- начало и конец месяца в формате JDE
 * JDERYearStart, JDERYearEnd	- начало и конец года в формате JDE
 * JDEFYearStart, JDEFYearEnd	- начало и конец фискального года в формате JDE
 * TIMESTAMP			- метка времени, см. Clock.getYYYYMMDDHHMMSS
 * произвольная строка	- в ней заменяются !YYYY, !YY, !NNNN, !NNN, !NN, !N,
 * 						  !DD, !D, !HH, !H, !MS, !MM, !M, !SS, !S, !JDEDATE, !JDETIME
 * </pre>
 * 
 */
public class DateTimeVar extends TimeVar {

	/**
	 * Group 1 is the whole keyword and group 2 the optional R./F. prefix. Group 3 is the filtered
	 * variant (CC, YY, YYYY, N, NN). The last alternative ".*" takes any other text, which is then
	 * treated as a template with ! markers.
	 */
	protected final String PATTERN = 
		"(" + 
			"(?i:"+
				
				"  Month|Year|Day|" +
			
			"  "+ //full group	
				"(?:"+ //filters
					"((?:R|F)\\.)?" + // filter
					"(" + // filter variants

						"    CC"+
						"|    YY"+
						"|YYYY"+
						"|    N"+
						"|NN" +
						
					"  " + 
					
					")"+ // filter variants
				")|" + // filters
			
			"  DW|" +
			
			"  D|" +
			"DD|" +
			"DDD|" +
			"DDDD|"+
			
			"  NNN|" +
			"NNNN|" +

			"  JDEDate|JDETime|" +	
			"  JDEMonthStart|JDEMonthEnd|" +	
			"  JDERYearStart|JDERYearEnd|" +	
			"  JDEFYearStart|JDEFYearEnd|" +	
			

			"  TIMESTAMP" +
			
			"    " +
			"(?:" + //t.s. group 
	
				"      " +
				"\\.(\\S)?" +
				"      " +
				"(?:\\." + //variant part //2nd

					"        "+
					"(\\S)?" +
					"      " +
				
				")?" + 
				"    " +
			")?" +	


			"|  .*"+
		"))";

	
	/**
	 * @param rootName
	 * @param value сохраняемое значение (дата и время)
	 */

	public DateTimeVar(String rootName, Calendar value) {
		super(rootName, value);
		
		// Combines this class's keywords with TimeVar's pattern. TimeVar's pattern is read before
		// it is replaced here, so both keyword sets stay accepted.
		this.setPattern(
	"(?:" + PATTERN + "|" + super.getPattern() + ")");
	}
	
	public DateTimeVar(String rootName) {
		super(rootName);
		
		this.setPattern(
	"(?:" + PATTERN + "|" + super.getPattern() + ")"); 
	}
	
	/**
	 * Возвращает год.
	 * @return текущий год, например: 2003
	 */
	public int getYear() {
		return this.getValue().get(Calendar.YEAR);
	}
	
	/**
	 * Возвращает месяц года.
	 * @return месяц
	 */
	public int getMonth() {
		// Calendar months run from 0, so January (0) is returned as 1.
		return this.getValue().get(Calendar.MONTH)+1;
	}
	
	/**
	 * Выполняет замены ключевых слов шаблона на значения и возвращает одну подстановку
	 * для ключевого слова
	 * @param varName - имя переменной со шаблоном, ключевым словом
	 * @return массив с одной подстановкой
	 */
	public String[] getValues(String varName) {

		String []value;
		
		// The bare variable name gives the full "YYYY-MM-DD time" string, not a keyword value.
		if(varName.trim().equalsIgnoreCase(this.getVarName())) return this.getValues();
		
		Matcher m;
		String grp1;
		String grp2;
		String grp3;

		

		// Time keywords are checked first and left to TimeVar.
		m = varNameMatcher("(" + 
	
				"  (?:HH)"+
				"|(?:MM)"+
					
				"|(?:SS)"+
					
				"|(?:MS)"+

				"|(?:H)"+

				"|(?:M)"+
				
				"|(?:S)"+

		")", varName);


		
		if(m.find())
			value = super.getValues(varName);
		else 
		{
		
		m = varNameMatcher(PATTERN, varName);

		if(m.find())
		{
				

			
			grp1="";
			grp2="";
			grp3="";
			String filt = "";
			
			String dateSep = "";
			String timeSep = "";
			
			if(m.groupCount()>0) if(m.group(1)!=null) grp1 = m.group(1).trim();
			if(m.groupCount()>1) if(m.group(2)!=null) grp2 = m.group(2).trim();
			if(m.groupCount()>2) if(m.group(3)!=null) grp3 = m.group(3).trim();
			
			// For a filtered keyword, group 3 holds the keyword, so it is moved into grp1 and the
			// prefix into filt. With no prefix, filt stays empty.
			if(grp2.equalsIgnoreCase("R.") || grp2.equalsIgnoreCase("F.") || (grp2.length()==0 && grp3.length()>0)) {
				filt = grp2;
				grp1 = grp3;
			}
			else if(m.group(4)!=null || m.group(5)!=null)	
			{
				grp1 = "TIMESTAMP";
				dateSep = m.group(4)==null ? "" : m.group(4);
				timeSep = m.group(5)==null ? "" : m.group(5);
			}
		
			
			Calendar c1 = this.getValue();
			
			// A copy of the stored instant, so the 3-month shift below never changes the stored
			// value.
			Calendar cp = Calendar.getInstance();
			cp.setTimeInMillis(c1.getTimeInMillis());
			
			// R. moves 3 months forward and F. 3 months back. For example, 2003-11-15 with R.YYYY
			// gives 2004 and with F.NN gives 08.
			if(filt.equalsIgnoreCase("R.")){
				cp.add(Calendar.MONTH, 3); 
			}
			else if(filt.equalsIgnoreCase("F.")) cp.add(Calendar.MONTH, - 3); 
			
			if(grp1.equalsIgnoreCase("Day")) grp1 = "DDDD"; 
			else if(grp1.equalsIgnoreCase("Month")) grp1 = "NNNN"; 
			else if(grp1.equalsIgnoreCase("Year")) grp1 = "YYYY"; 

			value = new String[1];

	        // Day and month names and day numbers read the unshifted c1. Only N, NN, YYYY, YY and
	        // CC read the shifted copy cp. CC is year / 100, so 2003 gives 20.
	        if(grp1.equalsIgnoreCase("DDDD")){
	            value[0] = Clock.getLongDayEng(c1.get(Calendar.DAY_OF_WEEK));
	        }
	        else if(grp1.equalsIgnoreCase("DDD")) 
	        	value[0] = Clock.getShortDayEng(c1.get(Calendar.DAY_OF_WEEK));
	        else if(grp1.equalsIgnoreCase("DD")) 
		        value[0] = Str.fillLeft(c1.get(Calendar.DAY_OF_MONTH), "0", 2);
	        else if(grp1.equalsIgnoreCase("D")) 
		        value[0] = "" + c1.get(Calendar.DAY_OF_MONTH);
	        else if(grp1.equalsIgnoreCase("DW")) {
		        // Calendar counts Sunday as 1 and Saturday as 7. This remaps so Monday (2) becomes
		        // 1 and Sunday (1) becomes 7.
		        value[0] = "" + (c1.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY ? 7 : c1.get(Calendar.DAY_OF_WEEK)-1);
	        }else if(grp1.equalsIgnoreCase("NNNN"))
	            value[0] = Clock.getLongMonthEng(c1.get(Calendar.MONTH)+1);
	        else if(grp1.equalsIgnoreCase("NNN"))
	            value[0] = Clock.getShortMonthEng(c1.get(Calendar.MONTH)+1);
	        else if(grp1.equalsIgnoreCase("NN"))
		        value[0] = Str.fillLeft(cp.get(Calendar.MONTH)+1, "0", 2);
	        else if(grp1.equalsIgnoreCase("N"))
		        value[0] = "" + (cp.get(Calendar.MONTH)+1);
	        else if(grp1.equalsIgnoreCase("YYYY"))
	            value[0] = Str.fillLeft(cp.get(Calendar.YEAR), "0", 4);
	        else if(grp1.equalsIgnoreCase("YY"))
	            value[0] = Str.fillLeft(cp.get(Calendar.YEAR), "0", 2);
	        else if(grp1.equalsIgnoreCase("CC"))
	        	value[0] = Str.fillLeft(cp.get(Calendar.YEAR)/100, "0", 2); 
	        else if(grp1.equalsIgnoreCase("JDETIME"))
	        	value[0] = jdeTime(c1); 
	        else if(grp1.equalsIgnoreCase("JDEDATE"))
	        	value[0] = jdeDate(c1); 
	        else if(grp1.equalsIgnoreCase("JDEMonthStart"))
	        	value[0] = new JDEDate(c1).getStartOfMonth().getJDEDateS();
	        else if(grp1.equalsIgnoreCase("JDEMonthEnd"))
	        		value[0] = new JDEDate(c1).getEndOfMonth().getJDEDateS();
	        else if(grp1.equalsIgnoreCase("JDERYearStart"))
    			value[0] = new JDEDate(c1).getStartOfYear().getJDEDateS();
	        else if(grp1.equalsIgnoreCase("JDERYearEnd"))
    			value[0] = new JDEDate(c1).getEndOfYear().getJDEDateS();
	        else if(grp1.equalsIgnoreCase("JDEFYearStart"))
    			value[0] = new JDEDate(c1).getStartOfFiscalYear().getJDEDateS();
	        else if(grp1.equalsIgnoreCase("JDEFYearEnd"))
    			value[0] = new JDEDate(c1).getEndOfFiscalYear().getJDEDateS();
	        else if(grp1.equalsIgnoreCase("TIMESTAMP"))
	        {
	        	value[0] = Clock.getYYYYMMDDHHMMSS(c1, dateSep, timeSep);
	        }		        	
	        else {
	            // Markers are replaced longest first (!YYYY before !YY, !NNNN before !NNN before
	            // !NN before !N, !MS and !MM before !M). Otherwise a shorter marker would eat the
	            // start of a longer one. Only !JDEDATE and !JDETIME are case-insensitive.
	            value[0] = grp1.replaceAll("!YYYY", Str.fillLeft(cp.get(Calendar.YEAR), "0", 4));
	            value[0] = value[0].replaceAll("!YY", Str.fillLeft(cp.get(Calendar.YEAR), "0", 2));
	            value[0] = value[0].replaceAll("!NNNN", Clock.getLongMonthEng(c1.get(Calendar.MONTH)+1));
	            value[0] = value[0].replaceAll("!NNN", Clock.getShortMonthEng(c1.get(Calendar.MONTH)+1));
	            value[0] = value[0].replaceAll("!NN", Str.fillLeft(cp.get(Calendar.MONTH)+1, "0", 2));
	            value[0] = value[0].replaceAll("!N", "" + (cp.get(Calendar.MONTH)+1));
	            value[0] = value[0].replaceAll("!DD", Str.fillLeft(cp.get(Calendar.DAY_OF_MONTH), "0", 2));
	            value[0] = value[0].replaceAll("!D", "" + cp.get(Calendar.DAY_OF_MONTH));
	            value[0] = value[0].replaceAll("!HH", Str.fillLeft(this.getValue().get(Calendar.HOUR_OF_DAY), "0", 2));
	            value[0] = value[0].replaceAll("!H", "" + cp.get(Calendar.HOUR_OF_DAY));
	            value[0] = value[0].replaceAll("!MS", "" + cp.get(Calendar.MILLISECOND));
	            value[0] = value[0].replaceAll("!MM", Str.fillLeft(this.getValue().get(Calendar.MINUTE), "0", 2));
	            value[0] = value[0].replaceAll("!M", "" + cp.get(Calendar.MINUTE));
	            value[0] = value[0].replaceAll("!SS", Str.fillLeft(this.getValue().get(Calendar.SECOND), "0", 2));
	            value[0] = value[0].replaceAll("!S", "" + cp.get(Calendar.SECOND));
	            value[0] = value[0].replaceAll("(?i:!JDEDATE)", jdeDate(c1));
	            value[0] = value[0].replaceAll("(?i:!JDETIME)", jdeTime(c1));
			}
		}
		else
			value = super.getValues(varName);
			
		}
		return value;
	}

	
	private String jdeDate(Calendar c) {
		return new JDEDate(c).getJDEDateS();
	}
	
	/**
	 * Calendar.HOUR is the 12-hour field (0-11), so 15:04:05 gives "030405".
	 */
	private String jdeTime(Calendar c) {
		return (
				Str.fillLeft(c.get(Calendar.HOUR), "0", 2) + 
                Str.fillLeft(c.get(Calendar.MINUTE), "0", 2) + 
                Str.fillLeft(c.get(Calendar.SECOND), "0", 2) ); 
	}
	
	/**
	 * Возвращает массив подстановок для значений шаблона.
	 * 
	 * @return массив подстановок
	 */
	public String[] getValues() {
		// One quoted element holding the full date-and-time string.
		return new String[] {this.quote(this.getStringValue())};
	}


	/**
	 * Возвращает строковое значение.
	 * @return строковое значение
	 */
	public String getStringValue() {
		// Date part is "YYYY-MM-DD" followed by a space and TimeVar's string, e.g. "2003-05-07 "
		// plus the time.
		Calendar c = this.getValue();
		return Str.fillLeft(c.get(Calendar.YEAR), "0", 4) + "-" +
		Str.fillLeft(c.get(Calendar.MONTH)+1, "0", 2) + "-" +
		Str.fillLeft(c.get(Calendar.DAY_OF_MONTH), "0", 2) + " " +
		super.getStringValue();
	}
}
