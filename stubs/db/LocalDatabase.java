/* One of the names that callers use for DbManager, the xUtils 2 database replacement. */
package db;

import android.content.Context;

public class LocalDatabase extends DbManager {
    private LocalDatabase(Context context, String name) {
        super(context, name);
    }

    public static LocalDatabase open(Context context, String name) {
        return new LocalDatabase(context, name);
    }
}
