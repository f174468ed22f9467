package syvitor.tele_patient.DataBase;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.Driver;

import java.sql.DriverManager;
import java.sql.SQLException;

public class MySql extends AppCompatActivity{

    public static final String TAG = MySql.class.getSimpleName();
    public Context context;
    public final static Connection connection = null;
    public static String GET_DATA;
    public MySql(Context context){
        this.context = context;
    }

    /**
     * Opens a JDBC connection and closes it again straight away. A failure to connect is printed
     * and the method returns; a failure to close is printed only.
     */
    public void getConnection(){
        java.sql.Connection con;
        try {
            DriverManager.registerDriver(new Driver());
            String connectionUrl = "jdbc:mysql://203.0.113.10:6501/sample_db";
            con = DriverManager.getConnection(  connectionUrl , "DB_USER" , "DB_PASSWORD");
            if( con == null){
                return;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        try {
            con.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity replaces the context given to the constructor before connecting.
        MySql.this.context = this;
        MySql.this.getConnection();
    }
}
