package com.prinero.auvilink.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Device database manager holding the device table.
 *
 */
public class DeviceDbManager {

    private Context context = null;
    DbOpenHelper dbHelper;
    static DeviceDbManager instance;

    /**
     * Constructor that initializes the device database manager with the given context.
     * Creates the DbOpenHelper and attempts to open a database connection.
     *
     * @param context The Android context
     */
    public DeviceDbManager(Context context) {
        try {
            this.dbHelper = new DbOpenHelper(context);
            this.context = context;
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            db.close();
        } catch (Exception e) {
            // Initialization failures are ignored.
        }
    }

    /**
     * Initializes the singleton instance of device database manager with the given context.
     *
     * @param context The Android context
     * @return Always 0
     */
    public static int init(Context context) {
        instance = new DeviceDbManager(context);

        return 0;
    }

    /**
     * Returns the singleton instance of the device database manager.
     *
     * @return The device database manager instance, or null if not initialized
     */
    public static DeviceDbManager getInstance() {
        return instance;
    }

    /**
     * Updates the device name for an existing device in the database.
     * @param deviceId   the device ID of the device to update
     * @param deviceName the new device name
     */
    public void updateDeviceName(String deviceId, String deviceName) {
        SQLiteDatabase db = DeviceDbManager.this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DeviceName", deviceName);
        db.update("Device", values, "DeviceID = ?", new String[]{String.valueOf(deviceId)});
    }

    /**
     * SQLite open helper for the device database (DBCenter.db).
     */
    public class DbOpenHelper extends SQLiteOpenHelper {
        /**
         * Constructor that creates or opens the device database file with version 7.
         *
         * @param context The Android context
         */
        public DbOpenHelper(Context context) {
            super(context, "DBCenter.db", null, 7);
        }

        /**
         * Called when the database is created for the first time. Creates the Device table.
         *
         * @param db The database
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Device(ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, DeviceImage BLOB NULL, DeviceName NVARCHAR(30) NULL, DeviceID VARCHAR(20) NULL, UserName NVARCHAR(30) NULL, UserPassword NVARCHAR(30) NULL, deviceType VARCHAR(30) NULL);");
        }

        /**
         * Called when the database is upgraded. Drops the old Device table and recreates it.
         *
         * @param db         The database
         * @param oldVersion The old database version
         * @param newVersion The new database version
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS Device;");
            db.execSQL("CREATE TABLE Device(ID INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, DeviceImage BLOB NULL, DeviceName NVARCHAR(30) NULL, DeviceID VARCHAR(20) NULL, UserName NVARCHAR(30) NULL, UserPassword NVARCHAR(30) NULL, deviceType VARCHAR(30) NULL);");
        }
    }
}
