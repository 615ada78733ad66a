package ru.weldera.var;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.regex.Matcher;

import ru.weldera.util.DBCacheData;
import ru.weldera.util.IDBCache;

/**
 * Представляет запрос к БД.
 * <p>Позволяет выполнить execute() и заполнить себя данными результата запроса,
 * полученными средствами JDBC-ODBC (или через заданное соединение). Указывается
 * строка запроса, DSN и при необходимости пользователь и его пароль. Затем
 * требуется выполнить execute(), результат станет доступным.
 * <p>Результат может кешироваться, если заданы кеш и время жизни (TTL) больше нуля.
 * <p>Дополнительно поддерживаются ключевые слова Query, User, Password, DSN.
 */
public class ODBCQueryVar extends StringTable {

	/**
	 * Group 1 is the keyword. The x flag makes the spaces in the pattern insignificant.
	 */
	private final String PATTERN = 
		"(?ix:" + 
			"  (" + 
			
				"    Query|" +
				"    User|" +

				"    Password|" +
				"    DSN" +

			"  )" +
		")";
	
	private String myUser = "";
	private String myPassword= "";
	private String myDSN = "";
	private String myQuery  = "";
	
	/**
	 * Results are stored only when a cache is set and TTL is above zero. The default TTL of 0
	 * disables storing.
	 */
	private IDBCache myCache = null;
	private int myTTL = 0;

	
	/**
	 * When set, this connection is used instead of opening one through the ODBC bridge.
	 */
	private Connection myConnection = null;
	/**
	 * Создает и записывает запрос к БД.
	 * 
	 * @param rootName
	 * @param user пользователь
	 * @param password пароль
	 * @param DSN строка подключения
	 * @param query строка запроса
	 */
	
	public ODBCQueryVar(String rootName, String user, String password, String DSN, String query) {
		super(rootName);
		// Table values are returned unquoted unless this is changed later.
		this.setQuotedValues(false);
		myUser = user;
		myPassword = password;
		myDSN = DSN;
		myQuery = query;
	}
	
	
	/**
	 * Создает пустого представителя.
	 * 
	 * @param rootName
	 */
	public ODBCQueryVar(String rootName) {
		super(rootName);
		this.setQuotedValues(false);
	}
	
	/**
	 * Возвращает пользователя.
	 * 
	 * @return пользователь
	 */
	public String getUser() {
		return myUser;
	}
	
	/**
	 * Задает пользователя.
	 * 
	 * @param user
	 */
	public void setUser(String user) {
		myUser = user;
	}
	
	/**
	 * Возвращает пароль.
	 * 
	 * @return пароль
	 */
	public String getPassword() {
		return myPassword;
	}


	/**
	 * Задает пароль.
	 * 
	 * @param password
	 */
	public void setPassword(String password) {
		myPassword = password;
	}

	/**
	 * Возвращает DSN.
	 * 
	 * @return DSN
	 */
	public String getDSN() {
		return myDSN;
	}


	/**
	 * Задает DSN.
	 * 
	 * @param DSN
	 */
	public void setDSN(String DSN) {
		myDSN = DSN;
	}

	/**
	 * Возвращает запрос.
	 * 
	 * @return запрос
	 */
	public String getQuery() {
		return myQuery;
	}


	/**
	 * Задает запрос.
	 * 
	 * @param query
	 */
	public void setQuery(String query) {
		myQuery = query;
	}

	/**
	 * Выполняет запрос и заполняет результаты в себя.
	 * 
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public void execute() throws ClassNotFoundException, SQLException {

		this.trace("Execute " + this.getVarName());
		this.trace("DSN=" + this.getDSN() + ", User=" + this.getUser() + "\nQuery:\n" + this.getQuery());
		
		// Runs before every outcome below, including the empty-query and cache-hit returns.
		this.first();
		
		// A blank query gives an empty table without touching the cache or the database.
		if(this.getQuery().trim().length() == 0) {
			this.setColumnsNames(new String[] {});
			this.setValue(new String[][] {});
			return;
		}
		
		// The cache key is DSN, user, password and query text together. A hit skips the database
		// entirely.
		DBCacheData data = this.getFromCache(this.getDSN(), this.getUser(), this.getPassword(), this.getQuery());
		
		if(data != null) {
			this.trace("Result found in cache");
			
			this.setColumnsNames(data.namesOfColumns);
			this.setValue(data.dataTable);
			
			return;
		} 
			
		this.trace("Result not found in cache");
		
		
		Connection con = this.getConnection();
		Statement stm = null;
		ResultSet rs = null;

		// Only a connection opened here is closed. One supplied through setConnection is left
		// open.
		boolean closeConnection = (con == null);

		
		try {

			if(con == null) {
				// ClassNotFoundException propagates to the caller if the bridge driver class is
				// absent.
				Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
				con = DriverManager.getConnection("jdbc:odbc:" + this.getDSN(), this.getUser(), this.getPassword());
			}
			
			stm = con.createStatement();
			rs = stm.executeQuery(this.getQuery());
			ResultSetMetaData md = rs.getMetaData(); 
			int cols = md.getColumnCount();
			
			ArrayList<String> names = new ArrayList<String>(cols);
			// JDBC column indexes start at 1, while row arrays start at 0, hence the i+1 below.
			for(int i = 1; i <= cols; i++) {
				names.add(md.getColumnName(i));
			}
			
			this.setColumnsNames(names);
			
			ArrayList<String[]> values = new ArrayList<String[]>();
			while(rs.next()) {

				String row []= new String[cols];

				for(int i = 0; i < cols; i++) {
					// SQL NULL comes back as a Java null in the row.
					row[i] = rs.getString(i+1);
				}

				values.add(row);
			}

			// These closes run only when no SQLException occurred. The catch block handles the
			// other case.
			rs.close();
			stm.close();
			
			if(closeConnection)
				con.close();
			
			String[][] dataArray = new String [values.size()][];
			for (int i = 0; i < dataArray.length; i++) {
				dataArray[i] = values.get(i);
			}
			
			// The table is filled before caching, so a cache failure does not lose the result.
			this.setValue(dataArray);
			this.saveInCache(this.getDSN(), this.getUser(), this.getPassword(), this.getQuery(), new DBCacheData(dataArray, names), this.getTTL());
			this.trace("Query completed.");
			
		
		}
		catch (SQLException sqlEx) {
			// Closes result set, statement and a connection opened here, ignoring errors from
			// closing, then rethrows the original exception.
			this.trace("Error Code: " + sqlEx.getErrorCode() + ", SQL State: " + sqlEx.getSQLState());
			this.trace("Error Text: " + sqlEx.getMessage());
			try { if(rs != null) rs.close(); } catch (Throwable t) { }
			try { if(stm != null) stm.close(); } catch (Throwable t) { }
			try { if(closeConnection && con != null) con.close(); } catch (Throwable t) { }
			throw sqlEx;
		}
	}
	
	/**
	 * @return шаблон ODBCQueryVar
	 */
	public String getPattern() {
		return 
		"(?:" +
			PATTERN + "|" +
			super.getPattern() +
		")";
	}

	
	/**
	 * Возвращает требуемые значения по указанному шаблону.
	 * 
	 * @param varName шаблон
	 */
	public String[] getValues(String varName) {
		
		// The exact variable name, case-insensitive and not trimmed, goes straight to StringTable.
		if(varName.equalsIgnoreCase(this.getVarName())) {
			return super.getValues(varName);
		}
		
		// Keywords return the connection settings as stored. Anything not matched falls through to
		// StringTable.
		Matcher m = varNameMatcher(PATTERN, varName);
		
		if(m.find()) {
			
			String kw = m.group(1);
			String quote = this.getQuotes();
			
			if(kw != null) {
				if(kw.equalsIgnoreCase("Query")) return new String[] {this.quote(quote, this.getQuery())};
				else if(kw.equalsIgnoreCase("User")) return new String[] {this.quote(quote, this.getUser())};
				else if(kw.equalsIgnoreCase("Password")) return new String[] {this.quote(quote, this.getPassword())};
				else if(kw.equalsIgnoreCase("DSN")) return new String[] {this.quote(quote, this.getDSN())};

			}
		} 
		

		return super.getValues(varName);
	}


	/**
	 * Возвращает кеш
	 * 
	 * @return кеш
	 */
	public IDBCache getCache() {
		return myCache;
	}


	/**
	 * Задает кеш
	 * 
	 * @param cache кеш
	 */
	public void setCache(IDBCache cache) {
		myCache = cache;
	}
	
	private void saveInCache(String dsn, String user, String password, String sql, DBCacheData data, int ttl) {
		IDBCache cache = this.getCache();

		// With no cache or TTL <= 0 the result is simply not stored.
		if(cache != null && ttl > 0) {
			cache.put(dsn, user, password, sql, data, ttl);
			this.trace("Data saved in cache");
		}
	}

	private DBCacheData getFromCache(String dsn, String user, String password, String sql) {
		IDBCache cache = this.getCache();
		
		// Reading does not check TTL, so a cache set with TTL 0 can still answer.
		if(cache == null) return null;
		
		return cache.get(dsn, user, password, sql);
	}


	public int getTTL() {
		return myTTL;
	}


	public void setTTL(int TTL) {
		myTTL = TTL;
	}


	public Connection getConnection() {
		return myConnection;
	}


	public void setConnection(Connection connection) {
		myConnection = connection;
	}
	
	
}
