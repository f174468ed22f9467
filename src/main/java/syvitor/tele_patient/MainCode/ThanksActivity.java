/*
 * Confirmation screen with two buttons: home opens BTScreen, and order details opens OrderHistory.
 * Both call finish, so back navigation does not return to this screen.
 */
package syvitor.tele_patient.MainCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import syvitor.tele_patient.R;

public class ThanksActivity extends AppCompatActivity implements View.OnClickListener {

    public Button homeButton,orderDetailsButton;
    public static String REMOTE_VIEWER="r_view";
    public static String PRICE = "price";

    @Override
    public void onClick(View view) {
        // Dispatch compares view references, so a click from any other view registered with this
        // listener is ignored.
        if(view == homeButton){
            startActivity(new Intent(ThanksActivity.this,BTScreen.class));
            finish();
        }

        else if(view == orderDetailsButton){
            startActivity(new Intent(ThanksActivity.this,OrderHistory.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);

        homeButton = findViewById(R.id.btn_home);
        orderDetailsButton = findViewById(R.id.btn_order_details);

        homeButton.setOnClickListener(this);
        orderDetailsButton.setOnClickListener(this);
    }
}
