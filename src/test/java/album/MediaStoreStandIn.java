package album;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * The phone's media store (authority "media"), which Robolectric lacks: rows of images and videos
 * with the columns the album reads (display names with their type's extension), and each row's
 * file in the cache folder.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media TEXT, relative_path TEXT,"
                + " _display_name TEXT, mime_type TEXT, description TEXT)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("media", uri.getPathSegments().get(1));
        // As a phone's store does, a display name without its type's extension gets it ("jpg" for image/jpeg).
        String name = values.getAsString("_display_name"), type = values.getAsString("mime_type");
        String extension = "image/jpeg".equals(type) ? "jpg" : type == null ? null : type.substring(type.indexOf('/') + 1);
        if (name != null && extension != null && !name.endsWith("." + extension)) values.put("_display_name", name + "." + extension);
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] all = new String[args == null ? 1 : args.length + 1];
        all[0] = uri.getPathSegments().get(1);
        if (args != null) System.arraycopy(args, 0, all, 1, args.length);
        return db.query("files", projection, "media = ?" + (selection == null ? "" : " AND " + selection),
                all, null, null, sort);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "media" + ContentUris.parseId(uri)),
                ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", "_id = ?", new String[] {uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
