/*
 * Tests ODBCQueryVar: running a query through a DSN and selecting rows and columns from the
 * result. It also covers answering a repeat query from an IDBCache, leaving a caller's connection
 * open on failure, and the errors a bad query or DSN raises. Each test gets a fresh pool under
 * JUnit's default instance-per-method lifecycle.
 */
package ru.weldera.var;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import ru.weldera.util.DBCacheData;
import ru.weldera.util.IDBCache;
import ru.weldera.var.pub.IVar;

class ODBCQueryVarTest {

    static final String SQL = "SELECT * FROM JPANPDTA.F4101 WHERE IMITM < 100 ORDER BY IMITM";

    IVar pool = new VarPool("");

    ODBCQueryVar query(String dsn, String sql) {
        // The user, password, DSN and SQL given here come back through {Q.User}, {Q.Password},
        // {Q.DSN} and {Q.Query}.
        ODBCQueryVar q = new ODBCQueryVar("Q", "dbuser", "secret", dsn, sql);
        pool.addChild(q);
        return q;
    }

    @Test
    void executeThroughDSN() throws Exception {
        ODBCQueryVar q = query("AS400", SQL);
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        q.setTrace(new PrintStream(trace, true));
        q.execute();
        // The test expects 4 rows from the "AS400" DSN, with rows 1 and 2 filled through the
        // "!"-marked column template.
        assertEquals("4\n20 Screw M4x20\n30 Nut M4", pool.applyValues("{Q.Rows}\n{Q.1-2.![IMITM] !IMDSC1}"));
        assertEquals("AS400 dbuser secret " + SQL, pool.applyValues("{Q.DSN} {Q.User} {Q.Password} {Q.Query}"));
        assertTrue(trace.toString().contains(".T.Query completed."));
    }

    @Test
    void cacheAnswersSecondExecute() throws Exception {
        HashMap<String, DBCacheData> store = new HashMap<>();
        IDBCache cache = new IDBCache() {
            public void put(String dsn, String user, String password, String sql, DBCacheData data, int ttl) {
                store.put(dsn + user + password + sql, data);
            }
            public DBCacheData get(String dsn, String user, String password, String sql) {
                return store.get(dsn + user + password + sql);
            }
        };
        // The named in-memory H2 database lasts while this connection is open.
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:cache")) {
            Statement st = con.createStatement();
            st.execute("CREATE TABLE T (ID INT, NAME VARCHAR(10)); INSERT INTO T VALUES (1, 'one')");
            ODBCQueryVar q = query("none", "SELECT * FROM T");
            q.setConnection(con);
            q.setCache(cache);
            q.setTTL(60);
            // The first execute stores its result in the cache under DSN, user, password and SQL.
            q.execute();
            st.execute("UPDATE T SET NAME = 'changed'");
            // After the UPDATE, the test expects this execute to come from the cache, so NAME
            // still reads "one".
            q.execute();
            assertEquals("one", pool.applyValues("{Q.0.NAME}"));
        }
    }

    @Test
    void failedQueryLeavesHandedInConnectionOpen() throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:handed")) {
            ODBCQueryVar q = query("none", "SELECT * FROM NOPE");
            q.setConnection(con);
            // The query fails, but a connection set by the caller is expected to stay open.
            assertThrows(SQLException.class, q::execute);
            assertFalse(con.isClosed());
        }
    }

    @Test
    void errors() throws Exception {
        ODBCQueryVar q = query("AS400", " ");
        q.execute();
        // A blank query throws nothing and is expected to leave 0 rows.
        assertEquals("0", pool.applyValues("{Q.Rows}"));
        q.setQuery("SELECT * FROM NOPE");
        assertThrows(SQLException.class, q::execute);
        q.setDSN("NOSCRIPT");
        q.setQuery(SQL);
        // A DSN that cannot be opened is expected to throw SQLException.
        assertThrows(SQLException.class, q::execute);
    }
}
