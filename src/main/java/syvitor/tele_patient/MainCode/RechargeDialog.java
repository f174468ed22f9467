/*
 * Shows a Recharge Now dialog with the days left taken from AppVars.DaysLeft. When Android creates
 * the activity, onCreate points context at the activity itself. Because counter is then 0 and 0 %
 * 2 == 0, onCreate builds and shows the dialog right away.
 */
package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import syvitor.tele_patient.R;

public class RechargeDialog extends AppCompatActivity {

    public final String tag = RechargeDialog.class.getSimpleName();
    public int counter;
    public int offsetV, offsetU, offsetW;
    public Context context;
    public Dialog dialog;
    public TextView title1View, title2View, timeDetailView, daysPendingView;
    public Button cancelButton;

    public RechargeDialog() {
        context = null;
    }

    public RechargeDialog(Context context, int counter, int offsetV, int offsetU, int offsetW) {
        this.context  = context;
        this.counter  = counter;
        this.offsetV = offsetV;
        this.offsetU = offsetU;
        this.offsetW = offsetW;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Only even counter values show the dialog: 0 and 2 do, 1 does not.
        if (counter % 2 == 0) {
            rechargeDialogBox();
        }

    }

    public void rechargeDialogBox() {
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setTitle("Recharge Now");
        dialog.setContentView(R.layout.rechargepakage);
        // While AppVars.isHoursLeft is true, back presses and outside taps cannot dismiss the
        // dialog, so the cancel button is the only way to close it.
        dialog.setCancelable(!AppVars.isHoursLeft);
        title1View = (TextView) dialog.findViewById(R.id.txt_title1);
        title2View = (TextView) dialog.findViewById(R.id.txt_title2);
        timeDetailView = (TextView) dialog.findViewById(R.id.txt_time_detail);
        daysPendingView = (TextView) dialog.findViewById(R.id.txt_days_pending);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        // Example: with DaysLeft at 5 the text reads Days Pending 5.
        daysPendingView.setText("Days Pending " + AppVars.DaysLeft);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
