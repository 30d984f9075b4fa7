/* One of the names that callers use for QueryBuilder, of the xUtils 2 database replacement. */
package db;

public class DbQuery extends QueryBuilder {
    private DbQuery(Class<?> entityType) {
        super(entityType);
    }

    public static DbQuery from(Class<?> entityType) {
        return new DbQuery(entityType);
    }

    @Override
    public DbQuery where(String column, String op, Object value) {
        super.where(column, op, value);
        return this;
    }
}
