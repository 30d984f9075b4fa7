/* One of the names that callers use for WhereBuilder, of the xUtils 2 database replacement. */
package db;

public final class WhereCondition {
    private WhereCondition() {
    }

    public static WhereBuilder create(String column, String op, Object value) {
        return WhereBuilder.create(column, op, value);
    }
}
