package ru.weldera.util;

/**
 * Cache of query results keyed by DSN, user, password and query text.
 * The caller hands an implementation in through ODBCQueryVar.setCache.
 */
public interface IDBCache {

    /**
     * Stores a result.
     * @param dsn      data source name
     * @param user     user
     * @param password password
     * @param sql      query text
     * @param data     result to keep
     * @param ttl      time to live
     */
    void put(String dsn, String user, String password, String sql, DBCacheData data, int ttl);

    /**
     * Gives a stored result.
     * @param dsn      data source name
     * @param user     user
     * @param password password
     * @param sql      query text
     * @return stored result, or null when there is none
     */
    DBCacheData get(String dsn, String user, String password, String sql);
}
