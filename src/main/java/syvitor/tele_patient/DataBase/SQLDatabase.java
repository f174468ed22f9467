/*
 * Stores the signed-in user and saved connection profiles in a local SQLite file through the inner
 * SqlHelper, which creates one table for each. Callers must call open first, because open fills
 * the shared database field that every other method uses; close releases it. insertUser adds a
 * user or updates the existing one with the same id. Connection rows are added, changed, listed
 * and deleted by their generated id, and clearDataOnLogout empties both tables.
 */
package syvitor.tele_patient.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLDatabase {

    public SqlHelper helper ;
    public final Context context;
    /**
     * Null until open runs, and every query method uses it, so calling one of them before open
     * throws NullPointerException.
     */
    public SQLiteDatabase database ;

    public SQLDatabase(Context context) {
        this.context = context;
        helper = new SqlHelper(context);
    }


    /**
     * For a new user this returns the inserted row id, or -1 if SQLite rejects the row; otherwise
     * it returns how many rows updateUser changed. Because user_id is the row id, calling it twice
     * with id 7 returns 7 and then 1.
     */
    public long insertUser(int user_id, String user_name, String user_email, String mob_no, String user_type, String verified_type, String profile_pic ,String u_tempid){
        long id = 0;

        if (ifExistsUser(user_id) == false){
            ContentValues cv = new ContentValues();
            cv.put(SqlHelper.key_u_id, user_id);
            cv.put(SqlHelper.key_u_name, user_name);
            cv.put(SqlHelper.key_u_email, user_email);
            cv.put(SqlHelper.key_u_mob_no, mob_no);
            cv.put(SqlHelper.key_u_type, user_type);
            cv.put(SqlHelper.key_u_verified_type, verified_type);
            cv.put(SqlHelper.key_p_pic, profile_pic);
            cv.put(SqlHelper.key_u_tempid, u_tempid);
            id = database.insert(SqlHelper.TABLE_NAME, null, cv);
        }
        else{
            // Runs the existence query a second time before taking the update path.
            if (ifExistsUser(user_id) == true)
            {
                id = updateUser(user_id, user_name, user_email, mob_no, user_type, verified_type, profile_pic , u_tempid);
            }
        }
        return id;
    }

    public boolean ifExistsUser(int user_id){
        String sql_query = "SELECT  * FROM " + SqlHelper.TABLE_NAME + " where " + SqlHelper.key_u_id + " = " + user_id;
        int count = 0;
        Cursor cursor = database.rawQuery(sql_query, null);
        // A null or closed cursor leaves count at 0, so the user is treated as absent.
        if(cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count != 0 ? true : false;
    }

    /**
     * Leaves key_default unset, so new rows hold NULL there, and returns the generated key_cid or
     * -1. The ports go into TEXT columns, so 8080 is stored as the text "8080".
     */
    public long insertConnection( String name, String local_ip, String remote_ip, int local_port, int remote_port, String type){
        ContentValues cv = new ContentValues();
        cv.put(SqlHelper.key_c_name, name);
        cv.put(SqlHelper.key_local_ip, local_ip);
        cv.put(SqlHelper.key_remote_ip, remote_ip);
        cv.put(SqlHelper.key_local_port, local_port);
        cv.put(SqlHelper.key_remote_port, remote_port);
        cv.put(SqlHelper.key_c_type, type);
        long id = database.insert(SqlHelper.TABLE_CON, null , cv);
        return id;
    }

    /**
     * Rewrites every column of the row whose user_id matches, the id included, and returns 1 if
     * that row exists or 0 if it does not.
     */
    public int updateUser(int user_id, String user_name, String user_email, String mob_no, String user_type, String verified_type, String profile_pic, String u_tempid) {
        ContentValues cv = new ContentValues();
        cv.put(SqlHelper.key_u_id, user_id);
        cv.put(SqlHelper.key_u_name, user_name);
        cv.put(SqlHelper.key_u_email, user_email);
        cv.put(SqlHelper.key_u_mob_no, mob_no);
        cv.put(SqlHelper.key_u_type, user_type);
        cv.put(SqlHelper.key_u_verified_type, verified_type);
        cv.put(SqlHelper.key_p_pic, profile_pic);
        cv.put(SqlHelper.key_u_tempid, u_tempid);
        String where = SqlHelper.key_u_id + "=? ";
        int i = database.update(SqlHelper.TABLE_NAME, cv, where, new String[] {String.valueOf(user_id)});
        return i;
    }

    /**
     * Matches on key_cid, the id that displayAllConnections returns, and returns 0 when no row has
     * that id.
     */
    public long updateConnection( int id, String name, String local_ip, String remote_ip, int local_port, int remote_port, String type){
        ContentValues cv = new ContentValues();
        cv.put(SqlHelper.key_c_name, name);
        cv.put(SqlHelper.key_local_ip, local_ip);
        cv.put(SqlHelper.key_remote_ip, remote_ip);
        cv.put(SqlHelper.key_local_port, local_port);
        cv.put(SqlHelper.key_remote_port, remote_port);
        cv.put(SqlHelper.key_c_type, type);
        String where = SqlHelper.key_cid + "=? ";
        long i = database.update(SqlHelper.TABLE_CON, cv, where, new String[] {String.valueOf(id)});
        return i;
    }

    /**
     * Returns every user row with the listed columns; the caller owns the cursor and must close
     * it.
     */
    public Cursor displayUser(){
        String[] columns = new String[] {SqlHelper.key_u_id, SqlHelper.key_u_name, SqlHelper.key_u_email,
                SqlHelper.key_u_mob_no, SqlHelper.key_u_type, SqlHelper.key_u_verified_type, SqlHelper.key_p_pic, SqlHelper.key_u_tempid};
        Cursor cursor = database.query(SqlHelper.TABLE_NAME, columns, null, null, null, null, null);
        return  cursor;
    }

    /**
     * Includes key_cid, which is the id that updateConnection and deleteCon expect.
     */
    public Cursor displayAllConnections(){
        String[] columns = new String[] {SqlHelper.key_cid, SqlHelper.key_c_name, SqlHelper.key_local_ip,
                SqlHelper.key_remote_ip, SqlHelper.key_local_port, SqlHelper.key_remote_port, SqlHelper.key_c_type, SqlHelper.key_default};
        Cursor cursor = database.query(SqlHelper.TABLE_CON, columns, null, null, null, null, null);
        return  cursor;
    }

    /**
     * Returns the number of rows removed: 1 for an existing id, 0 otherwise.
     */
    public long deleteCon(int delete_id){
        long i = database.delete(SqlHelper.TABLE_CON, SqlHelper.key_cid + "=" + delete_id, null);
        return i;
    }

    public long deleteAllConnections(){
        long i = database.delete(SqlHelper.TABLE_CON, null, null);
        return i;
    }

    public long deleteAllUsers(){
        long i = database.delete(SqlHelper.TABLE_NAME, null, null);
        return i;
    }

    /**
     * Deletes the users and then the connections as two separate statements, with no transaction
     * around them.
     */
    public void clearDataOnLogout() {
        deleteAllUsers();
        deleteAllConnections();
    }

    public void open() {
        // On first use, getWritableDatabase creates the file and runs SqlHelper.onCreate; it runs
        // onUpgrade when the stored version is lower.
        database = helper.getWritableDatabase();
    }

    public void close() {
        // Afterwards, database still refers to the closed handle, so open must be called again
        // before any other method.
        database.close();
    }

    /**
     * A non-static inner class, so each instance belongs to an SQLDatabase; its constants name the
     * file, both tables and their columns.
     */
    public class SqlHelper extends SQLiteOpenHelper{

        public static final String key_cid = "key_cid";
        public static final String key_c_name = "key_c_name";
        public static final String key_local_ip = "key_local_ip";
        public static final String key_remote_ip = "key_remote_ip";
        public static final String key_local_port = "key_local_port";
        public static final String key_remote_port = "key_remote_port";
        public static final String key_c_type = "key_c_type";
        public static final String key_default = "key_default";

        public static final String key_u_id = "user_id";
        public static final String key_u_name = "user_name";
        public static final String key_u_email = "user_email";
        public static final String key_u_mob_no = "mobile_no";
        public static final String key_u_type = "user_type";
        public static final String key_u_verified_type = "is_verified";
        public static final String key_u_tempid = "key_u_tempid";
        public static final String key_p_pic = "profile_pic";


        private static final String DATABASE_NAME = "PomPom";
        private static final String TABLE_NAME = "user_table";
        private static final String TABLE_CON = "connection_table";
        private static final int DATABASE_VERSION = 1;

        /**
         * key_cid is AUTOINCREMENT, so ids of deleted connections are not handed out again; the
         * ports and key_default are TEXT.
         */
        public final String CREATE_CON_TABLE =
                "CREATE TABLE "+TABLE_CON+"("+ SqlHelper.key_cid + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+ SqlHelper.key_c_name + " TEXT, "+ SqlHelper.key_local_ip +" TEXT, "+ SqlHelper.key_remote_ip +" TEXT, "
                        + SqlHelper.key_local_port + " TEXT, " + SqlHelper.key_remote_port + " TEXT, " + SqlHelper.key_c_type + " TEXT, " + SqlHelper.key_default + " TEXT )";

        /**
         * user_id is the INTEGER PRIMARY KEY, so it serves as the row id and a duplicate insert is
         * rejected; insertUser avoids this by updating instead.
         */
        public final String CREATE_USER_TABLE =
                "CREATE TABLE "+TABLE_NAME+"("+ SqlHelper.key_u_id +" INTEGER PRIMARY KEY, "+ SqlHelper.key_u_name +" TEXT, "+ SqlHelper.key_u_email +" TEXT, "+ SqlHelper.key_u_mob_no +" TEXT, "+ SqlHelper.key_u_type +
                        " TEXT, "+ SqlHelper.key_u_verified_type +" TEXT, "+ SqlHelper.key_u_tempid +" TEXT, " + SqlHelper.key_p_pic + " TEXT )";

        public final String DELETE_CONNECTIONS = " DELETE FROM " + TABLE_CON;
        public final String DELETE_USERS = " DELETE FROM " + TABLE_NAME;

        public SqlHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(CREATE_CON_TABLE);
            sqLiteDatabase.execSQL(CREATE_USER_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            // Both tables are dropped before being created again, so every stored user and
            // connection is lost when the version goes up.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CON);
            onCreate(sqLiteDatabase);
        }
    }

}
