/* One of the names that callers use for the xUtils 2 database's DbException (see DbManager). */
package db;

/** A failed database operation. DbException, which the database throws, is a kind of it. */
public class DatabaseError extends Exception {
    public DatabaseError(Throwable cause) {
        super(cause);
    }
}
