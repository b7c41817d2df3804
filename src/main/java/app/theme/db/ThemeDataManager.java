/*
 * Manages the ThemeData SQLite table through ThemeDbHelper. open must run first: it builds the
 * helper, which sets the shared path and creates the directory and table on first use, then opens
 * the database for reading and writing. Open failures are swallowed, so database can stay null,
 * and insertTheme, hasColumn and close then throw NullPointerException. clearThemes differs from
 * the other methods, opening and closing a handle of its own instead of using the shared field.
 */
package app.theme.db;

import app.config.StoragePaths;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

public class ThemeDataManager {

    private SQLiteDatabase database;
    private ThemeDbHelper dbHelper;

    public ThemeDataManager open(){
        dbHelper = new ThemeDbHelper();
        try{
            // openDatabase returns null on failure rather than throwing, so this catch rarely
            // triggers and the null lands in database.
            database = dbHelper.openDatabase();
        }catch(Exception e){

        }
        return this;
    }

    public boolean deleteTable(){
        Log.w("msg","deleteTable");
        boolean result = false;
        try{
            // Removes the whole database directory. A later ThemeDbHelper construction sees the
            // directory missing and builds the table again.
            dbHelper.deleteDatabaseFiles();
            result = true;
        } catch(SQLiteException e){
        } finally{
            if(database != null){
                database.close();
            }
        }
        return result;
    }

    public boolean recreate(){
        Log.w("msg","deleteTable");
        boolean result = false;
        try{
            // Building a new helper creates the directory and table only if the directory is
            // absent; an existing database is left as it is.
            dbHelper = new ThemeDbHelper();
            result = true;
        } catch(SQLiteException e){
        } finally{
            if(database != null){
                database.close();
            }
        }
        return result;
    }

    public void insertTheme(String pkgName, String textColor, String hintColor, String fontStyle){
        ContentValues values = new ContentValues();
        values.put("pkg_name", pkgName);
        values.put("text_color", textColor);
        values.put("hint_color", hintColor);
        // Stores the font as a full path made of the font directory plus the given name, rather
        // than the bare name.
        values.put("font_style", StoragePaths.getFontDefPath() + fontStyle);
        database.insert("ThemeData", null, values);
    }

    public void close(){
        database.close();
    }

    public boolean clearThemes(){
        SQLiteDatabase database = null;
        try {
            // This local handle shadows the field, so the finally block closes only this
            // connection and leaves the one from open alone.
            database = dbHelper.openDatabase();
            database.execSQL("delete from ThemeData");
        }
        catch (Exception exception){
            return false;
        }
        finally {
            if (database != null) {
                database.close();
            }
        }
        return true;
    }

    public boolean hasColumn(String columnName) {
        try {
            String query = "PRAGMA table_info(ThemeData)";
            Cursor cursor = database.rawQuery(query, null);
            int nameColumnIndex = cursor.getColumnIndexOrThrow("name");

            while (cursor.moveToNext()) {
                String currentColumnName = cursor.getString(nameColumnIndex);
                // Matching is exact and case-sensitive; if the table does not exist, no rows come
                // back and the result is false.
                if (currentColumnName.equals(columnName)) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        } finally {
        }
        return false;
    }
}
