/* One of the names that callers use for WhereBuilder, of the xUtils 2 database replacement. */
package db;

public final class ConditionBuilder {
    private ConditionBuilder() {
    }

    public static WhereBuilder build(String column, String op, Object value) {
        return WhereBuilder.create(column, op, value);
    }
}
