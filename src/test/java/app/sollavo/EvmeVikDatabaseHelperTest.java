/*
 * Each test opens EvmeVikDatabaseHelper's writable database and checks the schema through raw SQL:
 * a new database is seeded with six roles whose names cannot repeat, face rows take column
 * defaults and require an image path, and onDowngrade rebuilds the tables with only the seeded
 * roles. SQLiteDatabase.insert returns -1 when a constraint refuses the row, so these tests read
 * -1 as the sign of a refusal.
 */
package app.sollavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EvmeVikDatabaseHelperTest {

    private static SQLiteDatabase open() {
        // A new helper each time; getWritableDatabase creates the tables and seeds them on first
        // open.
        return new EvmeVikDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @Test
    public void newDatabaseSeedsTheSixDefaultRolesOnce() {
        SQLiteDatabase db = open();

        try (Cursor cursor = db.rawQuery("SELECT role_name, status FROM table_role ORDER BY id", null)) {
            // Exactly six rows, ordered by id, so the first is the first seeded role, with status
            // 0.
            assertEquals(6, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("爸爸", cursor.getString(0));
            assertEquals(0, cursor.getInt(1));
        }
        ContentValues again = new ContentValues();
        again.put("role_name", "爸爸");
        // The repeated name is refused, so role names are unique and the seed is not duplicated.
        assertEquals(-1L, db.insert("table_role", null, again));
    }

    @Test
    public void faceRowsTakeTheColumnDefaults() {
        SQLiteDatabase db = open();
        ContentValues face = new ContentValues();
        face.put("face_image_path", "face_01");

        // Only the image path is given; every other column comes from its default.
        long id = db.insert("table_face", null, face);

        try (Cursor cursor = db.rawQuery("SELECT nickname, role_id, role_name, extra_data FROM table_face WHERE id = ?", new String[]{String.valueOf(id)})) {
            cursor.moveToFirst();
            assertEquals("", cursor.getString(0));
            // role_id has no default value and stays NULL, while the text columns default to empty
            // strings.
            assertTrue(cursor.isNull(1));
            assertEquals("", cursor.getString(2));
            assertEquals("", cursor.getString(3));
        }
        ContentValues noImage = new ContentValues();
        noImage.put("nickname", "Ann");
        // A row without face_image_path is refused.
        assertEquals(-1L, db.insert("table_face", null, noImage));
    }

    @Test
    public void downgradeRebuildsTheTablesWithTheSeededRoles() {
        EvmeVikDatabaseHelper helper = new EvmeVikDatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues face = new ContentValues();
        face.put("face_image_path", "face_01");
        db.insert("table_face", null, face);
        ContentValues role = new ContentValues();
        role.put("role_name", "Aunt");
        db.insert("table_role", null, role);

        // Called directly with versions 2 to 1; afterward the inserted face is gone and the added
        // role is dropped, leaving only the six seeded roles.
        helper.onDowngrade(db, 2, 1);

        assertEquals(0L, DatabaseUtils.queryNumEntries(db, "table_face"));
        assertEquals(6L, DatabaseUtils.queryNumEntries(db, "table_role"));
    }
}
