/*
 * Creates, opens and deletes the ThemeDataManager SQLite file under the app's database directory.
 * The constructor must run before openDatabase, because it sets the static dbPath that
 * openDatabase relies on.
 */
package app.theme.db;

import app.config.StoragePaths;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.common.AppUtils;

import java.io.File;

public class ThemeDbHelper {

    private SQLiteDatabase database;

    String createSql = "CREATE TABLE ThemeData ("
            + "id INTEGER PRIMARY KEY, "
            + "pkg_name TEXT, "
            + "text_color TEXT, "
            + "hint_color TEXT, "
            + "font_style TEXT)";

    /**
     * Static, so every helper shares the path set by the most recent constructor.
     */
    public static String dbPath;


    public ThemeDbHelper(){
        try{
            dbPath=(StoragePaths.getDatabasePath());
            File file = new File(dbPath);
            boolean iscreated = false;
            // mkdirs returns true only when it creates the directory, so the database and table
            // are built only on that first run; once the directory exists, nothing is opened.
            iscreated = file.mkdirs();
            if(iscreated)
            {
                database = SQLiteDatabase.openOrCreateDatabase(dbPath + File.separator + "ThemeDataManager", null);
                createTable();
            }
        } catch(SQLiteException e){
            Log.e("ThemeDBHelper","error -- "+e.getMessage(),e);
        } finally{
            if(database != null){
                // The creation handle is closed straight away, and later access goes through
                // openDatabase.
                database.close();
            }
        }
    }

    public void createTable(){
        try{
            // A SQLException, for example when the table already exists, is ignored.
            database.execSQL(createSql);
        } catch(SQLException e){
        } finally{
        }
    }

    public void deleteDatabaseFiles() {
        try {
            // The open handle is closed before the files are removed.
            database.close();
            String dbPath = StoragePaths.getDatabasePath();

            File fileDir = new File(dbPath + "/");
            // Deletes the whole directory, which also resets the mkdirs check in the constructor.
            AppUtils.deleteRecursive(fileDir);
        }  catch (SQLException e) {
        }
    }

    public SQLiteDatabase openDatabase(){
        try{
            // The handle is kept in the field so that deleteDatabaseFiles can close it. The file
            // must already exist, since OPEN_READWRITE does not create it, and any failure yields
            // null.
            database = SQLiteDatabase.openDatabase(dbPath+File.separator+"ThemeDataManager", null, SQLiteDatabase.OPEN_READWRITE);
        }catch(Exception e){
            return null;
        }
        return database;
    }
}
