/* Replacement for the xUtils 2 database (DbUtils), which no registry serves: stores plain objects in Android's SQLite. */
package db;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition of column comparisons joined by AND. The operator goes into the SQL as given ("=",
 * "==", "!=", "<", ...); the value is bound as a parameter, a boolean as 1 or 0. A null value
 * compares with IS NULL (IS NOT NULL for "!=" and "<>").
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    WhereBuilder() {
    }

    public static WhereBuilder create(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public static WhereBuilder build(String column, String op, Object value) {
        return create(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append(DbManager.quote(column));
        if (value == null) {
            sql.append("!=".equals(op) || "<>".equals(op) ? " IS NOT NULL" : " IS NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    String sql() {
        return sql.toString();
    }

    String[] args() {
        return args.toArray(new String[0]);
    }
}
