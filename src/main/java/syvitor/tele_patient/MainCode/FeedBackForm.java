/*
 * Collects a star rating and free-text feedback and writes them to the Firebase Realtime Database.
 * The submit handler trims the text, formats the rating, and shows it on screen. It then calls
 * writeNewUserDev when AppVars.STREAM_FLAG is 1 and writeNewUserViewer otherwise, both keyed by
 * AppVars.DEVICE_SERIAL_FROM_API. Two further layouts open the app's store listing or share a
 * recommendation through a chooser.
 */
package syvitor.tele_patient.MainCode;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import syvitor.tele_patient.R;

public class FeedBackForm extends AppCompatActivity {
    public RatingBar ratingBar;
    public EditText feedbackInput;
    public Button submitButton;
    public TextView ratingText;
    public LinearLayout rateAppLayout, shareAppLayout;
    public DatabaseReference mRegistrationRef;
    public String feedbackName = "";
    public String feedbackMobile = "";
    public String feedbackCode = "";
    public FirebaseAuth mAuth;
    public FirebaseUser user;
    /**
     * Used by both write helpers; mRegistrationRef separately holds the root reference.
     */
    public FirebaseDatabase database = FirebaseDatabase.getInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_form);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        TextView action_bar_title2 = (TextView) findViewById(R.id.txt_action_title);
        action_bar_title2.setText(AppCons.FEEDBACK_FORM);
        mAuth = FirebaseAuth.getInstance();
//        get the current user
        user = mAuth.getCurrentUser();
        ratingBar = (RatingBar) findViewById(R.id.txt_simple_rating);
        feedbackInput = (EditText) findViewById(R.id.editText_feedback);
        submitButton = (Button) findViewById(R.id.btn_submit);
        ratingText = (TextView) findViewById(R.id.txt_getrates);
        rateAppLayout = (LinearLayout) findViewById(R.id.lnr_rate_play);
        shareAppLayout = (LinearLayout) findViewById(R.id.lnt_share_app);
        mRegistrationRef = FirebaseDatabase.getInstance().getReference();

        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme targets an installed store app; when nothing can handle it,
                // the catch opens the store web page instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store activity out of the history stack, and NEW_DOCUMENT
                // with MULTIPLE_TASK opens it in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception is swallowed, so a failed share gives the user no message.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                    String sAux = "\nLet me recommend you this application\n\n";
                    // The link uses a fixed package id string rather than getPackageName().
                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + "syvitor.tele_patient" + "\n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of whitespace counts as empty and triggers the
                // snackbar.
                String rate = feedbackInput.getText().toString().trim();
                // Puts the star count first and the chosen rating second, so 5 stars with 3.5
                // selected gives "5/3.5".
                String ratingBars = ratingBar.getNumStars() + "/" + ratingBar.getRating();
                ratingText.setText(ratingBars);
//                stream flag 1 writes under the device node, otherwise under the viewer node
                if (AppVars.STREAM_FLAG == 1) {
                    if (!rate.isEmpty()) {
                        // The feedback text goes into the helper's name parameter and is stored
                        // under the FeedBack child.
                        writeNewUserDev(AppVars.DEVICE_SERIAL_FROM_API, AppVars.PREF_USER_ID, AppVars.USER_MOB, rate, ratingBars);
                        Toast.makeText(FeedBackForm.this, "Sucessfully", Toast.LENGTH_LONG).show();
                    } else {
                        SnackBarView.snackBarView(feedbackInput, "Please Insert FeedBack");
                    }
                } else {
                    if (!rate.isEmpty()) {
                        // Unlike the device branch, this one clears the input and relabels the
                        // button instead of showing a toast.
                        writeNewUserViewer(AppVars.DEVICE_SERIAL_FROM_API, AppVars.PREF_USER_ID, AppVars.USER_MOB, rate, ratingBars);
                        feedbackInput.setText("");
                        submitButton.setText("Done!");
                    } else {
                        SnackBarView.snackBarView(feedbackInput, "Please Insert FeedBack");
                    }
                }
            }
        });

    }

    // Writes the feedback to firebase under the device node keyed by serial id
    public void writeNewUserDev(String serialid, String userId, String phone, String name, String rating) {
        // Four separate setValue calls, none awaited; a later submission for the same serial
        // overwrites all four children.
        DatabaseReference cl = database.getReference().child("Device");
        DatabaseReference cls = cl.child(serialid);
        cls.child("User Id").setValue(userId);
        cls.child("Mobile Number").setValue(phone);
        cls.child("FeedBack").setValue(name);
        cls.child("Rating").setValue(rating);
    }


    // Writes the feedback to firebase under the viewer node keyed by serial id
    public void writeNewUserViewer(String serialid, String userId, String phone, String name, String rating) {
        // Same four children as the device helper, but under the Viewer node.
        DatabaseReference cl = database.getReference().child("Viewer");
        DatabaseReference cls = cl.child(serialid);
        cls.child("User Id").setValue(userId);
        cls.child("Mobile Number").setValue(phone);
        cls.child("FeedBack").setValue(name);
        cls.child("Rating").setValue(rating);
    }
}
