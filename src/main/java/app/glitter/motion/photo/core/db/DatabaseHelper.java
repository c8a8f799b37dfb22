/*
 * Opens the app's SQLite file "projects.db" at schema version 1 through one shared helper, and
 * reads projects back by row id. The table is made on the first open. Project.save does the
 * inserting and updating through this helper's writable database, so the column names it uses must
 * match the ones created here.
 */
package app.glitter.motion.photo.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.glitter.motion.photo.core.model.Project;

/**
 * The projects' database. Project.save writes a project; getProject reads one back.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The one helper, made on the first getInstance call and kept for the life of the process.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "projects.db", null, 1);
    }

    /**
     * The context is only kept until the database opens: SaveActivity calls this before it has a
     * base context.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // The method is synchronized, so two threads asking at once still build a single helper.
        if (instance == null)
            instance = new DatabaseHelper(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT row ids start at 1, so a stored project never gets the id 0 that Project
        // keeps as its not-stored mark.
        db.execSQL("CREATE TABLE projects (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, photo_path TEXT,"
                + " width INTEGER, height INTEGER, duration INTEGER, resolution INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns null when no project has that id.
     */
    public Project getProject(long id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, photo_path, width, height, duration,"
                + " resolution FROM projects WHERE id = ?", new String[]{String.valueOf(id)})) {
            // An unknown id leaves the cursor empty, so moveToFirst returns false. The
            // try-with-resources block still closes the cursor.
            if (!cursor.moveToFirst())
                return null;
            // Columns are read by index in the SELECT's order, which must match the constructor's
            // order: id, name, photo path, width, height, duration, resolution.
            return new Project(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3),
                    cursor.getInt(4), cursor.getInt(5), cursor.getInt(6));
        }
    }
}
