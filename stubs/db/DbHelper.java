/* One of the names that callers use for DbManager, the xUtils 2 database replacement. */
package db;

import android.content.Context;

public class DbHelper extends DbManager {
    private DbHelper(Context context, String name) {
        super(context, name);
    }

    public static DbHelper open(Context context, String name) {
        return new DbHelper(context, name);
    }

    public static DbHelper create(Context context, String name) {
        return new DbHelper(context, name);
    }

    public static DbHelper getInstance(Context context, String name) {
        return new DbHelper(context, name);
    }
}
