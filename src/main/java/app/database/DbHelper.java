/*
 * Keeps one process-wide SQLiteOpenHelper, built once by init and returned by getInstance. init
 * must run first, otherwise getInstance throws a checked Exception without declaring it. Creating
 * the database makes three tables, video_info, bookmark_info and history_info, each with an
 * autoincrement id. An upgrade only reruns those create-if-not-exists statements.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * volatile so that the unlocked first check in init and the check in getInstance see a fully
     * built helper.
     */
    public static volatile DbHelper instance;

    public DbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }


    public static DbHelper getInstance() {
        if(instance==null){
            throw DbHelper.<RuntimeException>sneakyThrow(new Exception("The db is not init"));
        }
        return instance;
    }

    public static void init(Context context, String name, int version) {
        if(instance==null) {
            synchronized(DbHelper.class) {
                // The second check inside the lock stops two racing callers from each building a
                // helper.
                if (instance == null) {
                    try {
                        instance = new DbHelper(context, name, version);
                        // Opening the database now makes onCreate or onUpgrade run during init. If
                        // this throws, the exception is swallowed and instance stays assigned.
                        instance.getWritableDatabase();
                    }catch (Exception ise){

                    }
                }
            }
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists video_info(id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,name Text,status INTEGER)");
        db.execSQL("create table if not exists bookmark_info(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,url TEXT)");
        db.execSQL("create table if not exists history_info(id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing tables and rows are kept, because only missing tables are created.
        if (newVersion > oldVersion) {
            onCreate(db);
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the compiler lets a checked Throwable leave without a
        // throws clause. The RuntimeException return type lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }

}
