/*
 * Runs a query on a Room database and, when asked, turns a windowed cursor whose rows do not all
 * fit in its window into an in-memory copy. The copy is built by stepping through every row and
 * reading each column by its reported type, and the source cursor is closed afterwards. Otherwise
 * the database's cursor is returned as is, and the caller must close it.
 */
package unnamed;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

public class CursorUtils {
    public static Cursor query(RoomDatabase db, SupportSQLiteQuery query, boolean readRawLocalWindow) {
        db.assertNotMainThread();
        db.assertNotSuspendingTransaction();

        SupportSQLiteDatabase exec = db.getOpenHelper().getWritableDatabase();
        Cursor cursor = exec.query(query);

        if (readRawLocalWindow && cursor instanceof AbstractWindowedCursor) {
            AbstractWindowedCursor wc = (AbstractWindowedCursor) cursor;

            int count = wc.getCount();
            // Without a window the row count stands in, so only the API level can force a copy.
            // For example, 5000 rows with a 2000-row window gives 2000 < 5000, and the rows are
            // copied.
            int localSize = wc.hasWindow() ? wc.getWindow().getNumRows() : count;
            // Copy the rows into memory when the window does not hold all of them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || localSize < count) {
                try {
                    MatrixCursor out = new MatrixCursor(wc.getColumnNames(), wc.getCount());
                    while (wc.moveToNext()) {
                        final Object[] row = new Object[wc.getColumnCount()];
                        for (int col = 0; col < wc.getColumnCount(); col++) {
                            int type = wc.getType(col);
                            switch (type) {
                                case Cursor.FIELD_TYPE_BLOB:
                                    row[col] = wc.getBlob(col);
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    row[col] = wc.getDouble(col);
                                    break;
                                case Cursor.FIELD_TYPE_INTEGER:
                                    row[col] = wc.getLong(col);
                                    break;
                                case Cursor.FIELD_TYPE_STRING:
                                    row[col] = wc.getString(col);
                                    break;
                                case Cursor.FIELD_TYPE_NULL:
                                    row[col] = null;
                                    break;
                                default:
                                    // Any other column type aborts the copy, and the finally block
                                    // still closes the source cursor.
                                    throw new IllegalStateException();
                            }
                        }
                        out.addRow(row);
                    }
                    return out;
                } finally {
                    // Runs whether the copy succeeds or throws, so the source cursor never
                    // outlives this branch; the returned MatrixCursor holds its own rows.
                    wc.close();
                }
            }
        }

        return cursor;
    }
}
