// Stand-in for the JDBC-ODBC bridge, which the JDK no longer holds: it answers "jdbc:odbc:<DSN>"
// from an in-memory H2 database named after the DSN, filled by the script stubs/<DSN>.sql.
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC driver for "jdbc:odbc:" URLs, registered with DriverManager when it is loaded.
 */
public class JdbcOdbcDriver implements Driver {

    private static final String PREFIX = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Hands the connection, with its user and password, on to H2; a DSN without a script fails.
     */
    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if ( !acceptsURL(url) ) {
            return null;
        }
        String dsn = url.substring(PREFIX.length());
        return new org.h2.Driver().connect(
            "jdbc:h2:mem:" + dsn + ";INIT=RUNSCRIPT FROM 'stubs/" + dsn + ".sql'", info);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
