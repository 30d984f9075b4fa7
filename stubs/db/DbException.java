/* Replacement for the xUtils 2 database (DbUtils), which no registry serves: stores plain objects in Android's SQLite. */
package db;

/** A failed database operation, thrown by DbManager with the SQLite error as its cause. */
public class DbException extends DatabaseException {
    public DbException(Throwable cause) {
        super(cause);
    }
}
