/* Replacement for the xUtils 2 database (DbUtils), which no registry serves: stores plain objects in Android's SQLite. */
package db;

/** Which rows of an entity class to read: all, or those that a condition matches. */
public class QueryBuilder {
    final Class<?> entityType;
    WhereBuilder where;

    QueryBuilder(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static QueryBuilder from(Class<?> entityType) {
        return new QueryBuilder(entityType);
    }

    public static QueryBuilder create(Class<?> entityType) {
        return from(entityType);
    }

    public QueryBuilder where(String column, String op, Object value) {
        return where(WhereBuilder.create(column, op, value));
    }

    public QueryBuilder where(WhereBuilder condition) {
        where = condition;
        return this;
    }

    /** Takes the condition, a group of comparisons, as the whole condition of the query. */
    public QueryBuilder whereGroup(WhereBuilder condition) {
        return where(condition);
    }

    public QueryBuilder and(String column, String op, Object value) {
        if (where == null) {
            return where(column, op, value);
        }
        where.and(column, op, value);
        return this;
    }
}
