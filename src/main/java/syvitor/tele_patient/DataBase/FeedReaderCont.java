/*
 * An SQLite helper that holds table and column name constants, but whose create and upgrade hooks
 * do nothing, so opening it leaves the database without tables.
 */
package syvitor.tele_patient.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeedReaderCont extends SQLiteOpenHelper {
    public static final String REMOTE_DEVICE_Info = "rmdvinfo";
    public static final String BLUETOOTH_INFO = "blinfo";
    public static final String REMOTE_STATUS = "rmstatus";
    public static final String BLUETOOTH_STATUS = "isConnected";
    public static final String BLUETOOTH_NAME = "btname";
    public static final String BLUETOOTH_MAC = "btaddress";
    public static final String REMOTE_NAME = "rmname";
    public static final String REMOTE_ADDRESS = "rmaddress";
    public  static final String DATABASE_NAME = "recobrobunk";
    public  static  final  int DATABASE_VERSTION = 1;

    /**
     * The file name, cursor factory and version all come from the caller; DATABASE_NAME and
     * DATABASE_VERSTION take effect only if a caller passes them in.
     */
    public FeedReaderCont(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs when the file is first created; being empty, it leaves a new database with no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Called when the constructor is given a higher version than the file holds, but nothing is
     * migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
