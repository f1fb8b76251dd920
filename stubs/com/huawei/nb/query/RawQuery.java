package com.huawei.nb.query;

/**
 * Stand-in for the device data service's raw SQL query.
 */
public final class RawQuery {
    private final String sql;

    public RawQuery(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
