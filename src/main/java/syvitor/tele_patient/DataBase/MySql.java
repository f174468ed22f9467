/*
 * An activity that, once created, opens a JDBC connection to a MySQL server on a background thread
 * and closes it straight away without running a query. The URL and account come from string
 * resources. A failure is only printed and is not passed back to any caller.
 */
package syvitor.tele_patient.DataBase;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.Driver;

import java.sql.DriverManager;
import java.sql.SQLException;

import syvitor.tele_patient.R;

public class MySql extends AppCompatActivity{

    public static final String TAG = MySql.class.getSimpleName();
    public Context context;
    /**
     * Final and set to null, so it stays null; getConnection works with its own local connection
     * instead.
     */
    public final static Connection connection = null;
    public static String GET_DATA;
    public MySql(Context context){
        this.context = context;
    }

    public void getConnection(){
        java.sql.Connection con;
        try {
            // Registers the MySQL driver with DriverManager so that getConnection can match it to
            // the URL.
            DriverManager.registerDriver(new Driver());
            // address and account come from the settings in res/values/database.xml
            String connectionUrl = context.getString(R.string.mysql_url);
            con = DriverManager.getConnection(  connectionUrl , context.getString(R.string.mysql_user) , context.getString(R.string.mysql_password));
            // A null connection returns early, so close is never called on it.
            if( con == null){
                return;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        // Reached only once a connection has opened; it is closed at once, since nothing is read
        // from it.
        try {
            con.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity replaces the context given to the constructor before connecting, off the
        // main thread, where Android refuses network calls.
        MySql.this.context = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MySql.this.getConnection();
            }
        }).start();
    }
}
