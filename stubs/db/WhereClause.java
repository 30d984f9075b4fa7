/* One of the names that callers use for WhereBuilder, of the xUtils 2 database replacement. */
package db;

public final class WhereClause {
    private WhereClause() {
    }

    public static WhereBuilder of(String column, String op, Object value) {
        return WhereBuilder.create(column, op, value);
    }
}
