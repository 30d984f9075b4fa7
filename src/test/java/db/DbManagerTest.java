/*
 * Robolectric tests of the app's database layer: a plain class is saved as table rows, then found,
 * updated, deleted and dropped through condition builders. Column names come from @ColumnInfo
 * where it is present and from the field names otherwise, as the queries on channel_id and shared
 * show. Each test opens "test_db" through open, which enables transactions before any write.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import db.annotation.ColumnInfo;

/** The app keeps device names, images and event counts through these calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbManagerTest {

    /**
     * Unannotated fields are queried by their own names, so renaming one changes its column.
     */
    static class Channel {
        @ColumnInfo(column = "id")
        private int id;
        @ColumnInfo(column = "device_id")
        private String deviceId;
        private int channel_id;
        private String channel_name;
        /**
         * A boxed Boolean lets a row store null and read it back as null rather than false.
         */
        private Boolean shared;

        /**
         * No-argument constructor, used when rows are read back into objects.
         */
        Channel() {
        }

        Channel(String deviceId, int channel, String name, Boolean shared) {
            this.deviceId = deviceId;
            this.channel_id = channel;
            this.channel_name = name;
            this.shared = shared;
        }
    }

    private static DbManager open() {
        DbManager db = DbManager.create(RuntimeEnvironment.getApplication(), "test_db");
        // Transactions are turned on before the first save.
        db.configAllowTransaction(true);
        return db;
    }

    @Test
    public void savedRowsAreNumberedAndFoundByTheirConditions() throws DbException {
        DbManager db = open();
        Channel first = new Channel("cam1", 0, "door", true);
        db.save(first);
        db.saveAll(Arrays.asList(new Channel("cam1", 1, "o'hall", false), new Channel("cam2", 0, "yard", null)));
        // save writes the generated id back into the object. The first row gets 1, then saveAll
        // numbers its rows 2 and 3 in list order, which is why cam1 channel 1 has id 2.
        assertEquals(1, first.id);

        // Both "=" and "==" act as equality here, and the apostrophe in "o'hall" is stored and
        // read back intact.
        Channel found = db.findFirst(QueryBuilder.from(Channel.class).where("device_id", "=", "cam1").and("channel_id", "==", 1));
        assertEquals("o'hall", found.channel_name);
        assertEquals(2, found.id);
        assertEquals(Boolean.FALSE, found.shared);

        List<Channel> shared = db.findAll(DbQuery.from(Channel.class).where("shared", "=", true));
        assertEquals(1, shared.size());
        assertEquals("door", shared.get(0).channel_name);
        // Comparing with a null value finds the row stored with a null shared field.
        Channel unknown = db.findFirst(QueryBuilder.from(Channel.class).where(WhereBuilder.create("shared", "=", null)));
        assertEquals("yard", unknown.channel_name);
        assertNull(unknown.shared);
        // A second handle opened on the same database name sees the same table. A value that holds
        // quotes and an OR clause matches no row, because it is compared as one literal string.
        assertNull(DbHelper.open(RuntimeEnvironment.getApplication(), "test_db")
                .findFirst(QueryBuilder.from(Channel.class).where("device_id", "=", "x' OR '1'='1")));
    }

    @Test
    public void updatesDeletesAndDropsTouchOnlyTheirRows() throws DbException {
        DbManager db = open();
        db.saveAll(Arrays.asList(new Channel("cam1", 0, "door", true), new Channel("cam1", 1, "hall", true),
                new Channel("cam2", 0, "yard", true)));

        Channel renamed = new Channel("ignored", 9, "gate", false);
        // Only the named column channel_name is copied from renamed; its device id, channel 9 and
        // false are not written, as the checks that follow show.
        db.update(renamed, WhereBuilder.create("device_id", "==", "cam2"), "channel_name");
        Channel yard = db.findFirst(QueryBuilder.from(Channel.class).where("device_id", "=", "cam2"));
        assertEquals("gate", yard.channel_name);
        assertEquals(0, yard.channel_id);
        assertEquals(Boolean.TRUE, yard.shared);

        // The and-chained condition removes only cam1 channel 1, leaving 2 of the 3 rows.
        db.delete(Channel.class, WhereBuilder.create("device_id", "=", "cam1").and("channel_id", "=", 1));
        assertEquals(2, db.<Channel>findAll(QueryBuilder.from(Channel.class)).size());
        db.deleteAll(Channel.class);
        assertTrue(db.findAll(QueryBuilder.from(Channel.class)).isEmpty());

        db.save(new Channel("cam3", 0, "roof", true));
        db.dropTable(Channel.class);
        // After the table is dropped, findAll returns an empty list rather than throwing.
        assertTrue(db.findAll(QueryBuilder.from(Channel.class)).isEmpty());

        try {
            db.findFirst(QueryBuilder.from(Channel.class).where("userName", "=", "bob"));
            fail("a column that the table lacks is an error");
        } catch (DatabaseError expected) {
            // A query on a column the table lacks throws a DatabaseError that is also a
            // DbException.
            assertTrue(expected instanceof DbException);
        }
    }
}
