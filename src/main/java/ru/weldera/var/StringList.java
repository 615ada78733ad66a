/*
 * Keeps a list of strings plus a current index, and answers template lookups from them.
 * getValues(String) resolves the variable's own name to the current element, Index and Rows to the
 * index and list size, "*" to every element quoted, and a number or "=" to one element; other
 * names go to Var. get and setValue(int, String) share one rule: an index outside 0..size-1 yields
 * an empty string or leaves the list unchanged.
 */
package ru.weldera.var;

import java.util.ArrayList;
import java.util.regex.Matcher;

import ru.weldera.var.pub.IStringList;

/**
 * Список строк с текущим индексом.
 *
 */
public class StringList extends Var<ArrayList<String>> implements IStringList {

	/**
	 * -1 means no current element, so getCurrentValue returns an empty string until setIndex is
	 * called.
	 */
	private int myIndex = -1;
	
	private final String PATTERN = 
		"(?i:" + 
		"(          # case-insensitive group\n" + 
		"  Index|Rows|  # keywords \n" + 
		"  =|\\*|\\d++  # row id \n" + 
		"))"; 
	
	public StringList(String rootName, String[] value) {
		this(rootName);
		this.setValue(value);
	}

	public StringList(String rootName) {
		super(rootName);
		this.setPattern(PATTERN);
	}

	public void setValue(String[] value) {
		
		ArrayList<String> list = new ArrayList<String>();
		
		for (String s : value) {
			list.add(s);
		}

		this.setValue(list);
	}
	
	public String[] getValues(String varName) {
		
		if(varName.equalsIgnoreCase(this.getVarName())) {
			return new String[]{this.getCurrentValue()};
		}

		Matcher m = varNameMatcher(PATTERN, varName);
		if(m.find()) {
			String r = m.group(1);
			
			if(r.equalsIgnoreCase("Index")) {
				return new String[] {String.valueOf(this.getIndex())};
			}else if(r.equalsIgnoreCase("Rows")) {
				return new String[] {String.valueOf(this.getRows())};
			}
			if(r.length() == 0 || r.equalsIgnoreCase("=")) {
				r = String.valueOf(this.getIndex());
			}
			
			if(r.equalsIgnoreCase("*")) {
				return this.getValues();
			}
			
			// A numeric id is read through get, so 5 on a three-element list gives an empty string
			// rather than an exception.
			return new String[]{this.get(Integer.parseInt(r))};
		}
		
		return super.getValues(varName);
	}
	
	public String[] getValues() {
		
		ArrayList<String> list = this.getValue();
		String[] str = new String[list.size()];
		
		for(int i = 0; i < list.size(); i++) {
			str[i] = list.get(i);

			if(this.isSuppressNulls() && (str[i] == null || str[i].equalsIgnoreCase("NULL"))) {
				str[i] = this.quote("");
			} else {
				str[i] = this.quote(str[i]);
			}
		}
		return str;
	}

	public int getIndex() {
		return myIndex;
	}
	
	public void setIndex(int index) {
		myIndex = index;
	}
	
	public int getRows() {
		return this.getValue().size();
	}
	
	public String getCurrentValue() {
		return this.get(this.getIndex());
	}
	
	public String get(int index) {
		
		ArrayList<String> v = this.getValue();

		if(index < 0) return "";
		if(v.size() == 0) return "";
		if(index >= v.size()) return ""; 

		return v.get(index);
	}
	
	public void setValue(String value) {
		this.setValue(this.getIndex(), value);
	}
	
	public void setValue(int index, String value) {
		
		ArrayList<String> v = this.getValue();
		
		if(index < 0) return;
		if(v.size() <= index) return;
		
		v.set(index, value);
	}
}
