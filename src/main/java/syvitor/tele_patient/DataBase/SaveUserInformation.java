/*
 * An SQLite helper for one registration table keyed by user id: addData inserts a row and reports
 * success as a boolean, and getData returns every row. The file on disk is named after TABLE_NAME,
 * because that value is what the constructor hands to the superclass.
 */
package syvitor.tele_patient.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveUserInformation extends SQLiteOpenHelper {
    public static String TAG = SaveUserInformation.class.getSimpleName();
    public  static final String TABLE_NAME = "getdevinfo";
    public static final int DATABASE_VERSTION = 1;
    public static final String REGISTER_DEVICE = "regdev";
    public static final String REGISTER_USER_ID = "userid";
    public static final String REGISTER_MOBILE = "mobile";
    public static final String REGISTER_VERIFIED_MOB = "vermob";
    public static final String DATABASE_NAME = "registerinfo";
    /**
     * userid is the INTEGER PRIMARY KEY, so a second row with the same id, or an id that is not an
     * integer, makes the insert fail.
     */
    public  final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"("+REGISTER_USER_ID+" INTEGER PRIMARY KEY, "+REGISTER_DEVICE+" TEXT, "+REGISTER_MOBILE+" TEXT, "+REGISTER_VERIFIED_MOB+" TEXT )";


    public SaveUserInformation(Context context) {
        super(context, TABLE_NAME, null, DATABASE_VERSTION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Drops the table before creating it again, so all registration rows are lost when the
        // version goes up.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    /**
     * The userid text is stored as an integer key: "42" is accepted, while a second "42" makes
     * insert return -1 and the method return false.
     */
    public boolean addData(String userid, String regdevice, String mobile, String verifiedllmob){
        // On first use, getWritableDatabase creates the file and runs onCreate.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(REGISTER_USER_ID, userid);
        cv.put(REGISTER_DEVICE, regdevice);
        cv.put(REGISTER_MOBILE, mobile);
        cv.put(REGISTER_VERIFIED_MOB, verifiedllmob);
        long result = db.insert(TABLE_NAME, null, cv);
        if(result == -1){
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Returns every row of the table; the caller owns the cursor and must close it.
     */
    public Cursor getData(){
        SQLiteDatabase db = this.getWritableDatabase();
        String sql_query = "SELECT  * FROM " + TABLE_NAME;
        Cursor data = db.rawQuery(sql_query, null);
        return data;
    }
}
