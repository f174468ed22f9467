/*
 * Update prompt dialog: UpdateVersionDialogShow builds an instance into the static cdd and shows
 * it, and onCreate then inflates the layout, fills the view fields and, when a network is present,
 * runs checkForUpdate. checkForUpdate reads the latest version details stored in
 * SharePreferForDomainName, lists the release notes and switches the dialog into optional,
 * mandatory or already-latest mode. Button clicks open the store page or close the dialog,
 * reporting the user's choice through UpdateVersionUpdated and AppVars.UPDATE_USER_ACTION. Views
 * exist only after onCreate, so the mode methods must not run before it.
 */
package syvitor.tele_patient.Utilities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import syvitor.tele_patient.Interfaces.UpdateVersionUpdated;
import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SharePreferForDomainName;
import syvitor.tele_patient.MainCode.SnackBarView;
import syvitor.tele_patient.R;

public class CustomDialogUpdateCheck extends Dialog implements View.OnClickListener {


    public Context context;


    /*Parameters*/
    private final String versionName = "";
    private final String versionCode = "";
    private final String versionUrl = AppCons.BASE_URL + "version/get_last_version";
    /*Views ID*/
    private CheckBox doNotAskCheckBox;
    private Button laterButton, updateNowButton;
    /*Other*/
    private static ProgressDialog progressDialog;
    /**
     * UpdateVersionDialogShow replaces this; onCreate attaches its cancel listener to whatever it
     * holds then.
     */
    private static CustomDialogUpdateCheck cdd;
    /**
     * Static store of the server's version data and the user's do-not-ask flag; set in both
     * UpdateVersionDialogShow and onCreate.
     */
    private static SharePreferForDomainName domainPrefs;
    private UpdateVersionUpdated updateListener;
    private TextView updateInfoText, headingText;
    private SharedPreferences prefs;
    private SessionManagement session;
    private String updateInfo = "";
    private String defaultUpdateInfo = "Bugs fixed";
    /**
     * Who opened the dialog; compared with splashScreenTag to decide splash-only behaviour. Only
     * the three-argument constructor sets it.
     */
    private String callerName;
    private final String splashScreenTag = "SplashScreen";
    private LinearLayout headLayout;

    public CustomDialogUpdateCheck(Context context, UpdateVersionUpdated updateVersionUpdated, String callerName) {
        super(context,R.style.custom_dialog);
        this.context = context;
        this.updateListener = updateVersionUpdated;
        this.callerName = callerName;

    }

    public CustomDialogUpdateCheck(Context context) {
        super(context,R.style.custom_dialog);
        this.context = context;
    }
    public static void DestroyDialogUpdate(Context context) {
        if (cdd != null) {
            cdd.dismiss();
        }

    }
    public static void UpdateVersionDialogShow(Context context, UpdateVersionUpdated updateVersionUpdated, String callerName) {
        cdd = new CustomDialogUpdateCheck(context, updateVersionUpdated, callerName);
        domainPrefs = SharePreferForDomainName.getInstanceDomain();
        // The context must be an Activity; the dialog is shown only while that activity isn't
        // finishing, because a finishing window can't host it.
        if (callerName.equals("SplashScreen") && !domainPrefs.getUpdateStatus()) {
            if (!((Activity) context).isFinishing()) {
                cdd.show();
            }
        } else {
            if (!((Activity) context).isFinishing()) {
                cdd.show();
            }
        }
    }
    public static boolean isShowingCustomDialogUpdate(Context context) {
        return cdd != null && cdd.isShowing();

    }

    /**
     * Already-latest mode: hides the checkbox, heading and update button and leaves one
     * dismissable button labelled with the OK string.
     */
    public void showLatestVersion()
    {
        this.setCancelable(true);
        doNotAskCheckBox.setChecked(false);
        doNotAskCheckBox.setEnabled(false);
        doNotAskCheckBox.setVisibility(View.GONE);
        laterButton.setText(R.string.ok_string);
        updateNowButton.setVisibility(View.GONE);
        laterButton.setVisibility(View.VISIBLE);
        headingText.setVisibility(View.GONE);
        updateInfoText.setText("You already have latest update\n" + " Version:-  "+getAppVersionName());
    }

    /**
     * Optional-update mode: the user may cancel the dialog or tick do-not-ask.
     */
    public void enableDoNotAsk() {
        this.setCancelable(true);
        doNotAskCheckBox.setEnabled(true);
        doNotAskCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Mandatory mode: not cancellable, no checkbox and a disabled grey later button, so update now
     * is the only action left.
     */
    public void showMandatoryUpdate() {
        this.setCancelable(false);
        doNotAskCheckBox.setChecked(false);
        doNotAskCheckBox.setEnabled(false);
        doNotAskCheckBox.setVisibility(View.GONE);
        Button button = (Button) findViewById(R.id.btn_dialog_update_later);
        button.setEnabled(false);
        button.setBackgroundColor(Color.GRAY);
    }

    /**
     * Reads this package's own PackageInfo; the version code is later parsed as a number in
     * checkForUpdate.
     */
    private String getAppVersionCode() {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(info.versionCode);
    }

    private String getAppVersionName() {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(info.versionName);
    }

    public void checkForUpdate() {

        // Nothing is compared unless the stored server status is 1; the progress dialog is still
        // dismissed either way.
        if (domainPrefs.getServerStatus() ==1){
            String currVerCode = getAppVersionCode();
            prefs = context.getSharedPreferences(
                    "clarity_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            double currentVersionCode = Double.parseDouble(currVerCode);
            double pVersionCode = Double.parseDouble(domainPrefs.getLatestVersionCode());
            updateInfo = domainPrefs.getUpdateInfo();
            StringBuilder builder = null;
            // Each comma-separated note becomes a dash line: "Bugs fixed, New UI" gives "- Bugs
            // fixed\n- New UI". An empty string splits into one empty element, giving "- ".
            String[] abc = updateInfo.split(",");

            if (abc.length > 0) {
                builder = new StringBuilder();
                for (int index = 0; index < abc.length; index++) {
                    if (index == abc.length - 1) {
                        builder.append("- " + abc[index].trim());
                    } else {
                        builder.append("- " + abc[index].trim() + "\n");
                    }
                }
            }

            updateInfo = (builder != null) ? builder.toString() : "";
            updateInfoText.setText(updateInfo.trim());
            // Prompting needs update-need status 1 and a newer server code; priority N allows
            // do-not-ask, while C and F both force the update. For example, installed code 12 and
            // server code 13 with priority C gives the mandatory dialog.
            if (domainPrefs.getUpdateNeedStatus() == 1) {
                if (domainPrefs.getUpdatePriority().equalsIgnoreCase("N")) {
                    if (pVersionCode > currentVersionCode) {
                        enableDoNotAsk();
                        this.setTitle("Update Available" + " (v" + domainPrefs.getLatestVersionName() + ")");
                    }

                } else if (domainPrefs.getUpdatePriority().equalsIgnoreCase("C")) {
                    if (pVersionCode > currentVersionCode) {
                        showMandatoryUpdate();
                        this.setTitle("Update Available" + " (v" + domainPrefs.getLatestVersionName() + ")");
                    }

                } else if (domainPrefs.getUpdatePriority().equalsIgnoreCase("F")) {
                    if (pVersionCode > currentVersionCode) {
                        showMandatoryUpdate();
                        this.setTitle("Update Available" + " (v" + domainPrefs.getLatestVersionName() + ")");
                    }
                }
            }

            // Outside the splash screen an equal or older server code shows the already-latest
            // message, e.g. 13 against installed 13; from the splash screen nothing extra is shown
            // then.
            if (!callerName.equals(splashScreenTag))
            {
                if (pVersionCode<=currentVersionCode)
                {
                    showLatestVersion();
                }
            }

            // Written to the separate clarity_preferences file and reset to 0 after every
            // completed check.
            editor.putInt("update_check", 0);
            editor.apply();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == updateNowButton) {
            if (CheckNetwork.isNetwork(context)) {
                // Lock task mode keeps the user inside this app, so in kiosk mode without
                // device-owner rights it is stopped before the store intent starts another app.
                if (!AppVars.deviceOwner) {
                    if (AppVars.proximityKioskMode) {
                        ((AppCompatActivity) context).stopLockTask();
                    }
                }
                // Opens the app's store page through ACTION_VIEW; with no network a short snackbar
                // is shown instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=syvitor.tele_patient&hl=en"));
                context.startActivity(intent);
            } else {
                SnackBarView.snackBarViewShort(updateNowButton, "Internet Issue");
            }
        }

        if (v == laterButton) {
            // The listener is told the stored do-not-ask state only when the label text isn't
            // exactly "Ok"; UPDATE_USER_ACTION is set to 1 and the dialog closes in every case.
            if (!laterButton.getText().equals("Ok"))
            {
                AppVars.UPDATE_USER_ACTION=1;
                if (updateListener != null) {
                    updateListener.DoNotShowTrigger(domainPrefs.getUpdateStatus());
                }
            }

            AppVars.UPDATE_USER_ACTION = 1;
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = SessionManagement.getInstance();
        domainPrefs = SharePreferForDomainName.getInstanceDomain();
        // Views are looked up before checkForUpdate runs, since it writes to updateInfoText and
        // the mode methods use the other views.
        setContentView(R.layout.custom_dialog_update_check);
        this.setCancelable(true);
        this.setTitle("App Update");
        laterButton = (Button) findViewById(R.id.btn_dialog_update_later);
        headingText = (TextView) findViewById(R.id.txt_heading_info);
        updateNowButton = (Button) findViewById(R.id.btn_dialog_update_now);
        doNotAskCheckBox = (CheckBox) findViewById(R.id.chk_do_not_ask_me);
        updateInfoText = (TextView) findViewById(R.id.txt_update_info);
        headLayout = (LinearLayout) findViewById(R.id.lnr_head);
        if (CheckNetwork.isNetwork(context)) {
            checkForUpdate();
        }

        /*Do no ask check */

        doNotAskCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is persisted at once; ticking it from the splash screen under
                // priority F or C also notifies the listener right away.
                domainPrefs.setUpdateStatus(isChecked);
                if (isChecked && callerName.equals(splashScreenTag) && (domainPrefs.getUpdatePriority().equalsIgnoreCase("F") || domainPrefs.getUpdatePriority().equalsIgnoreCase("C"))) {
                    updateListener.DoNotShowTrigger(domainPrefs.getUpdateStatus());
                }
            }
        });
        // Runs after the listener is attached, so restoring a stored true state fires it, rewrites
        // the same flag and may notify the listener; the setChecked(false) calls in checkForUpdate
        // came earlier and wrote nothing.
        if (domainPrefs.getUpdateStatus()) {
            if (!doNotAskCheckBox.isChecked()) {
                doNotAskCheckBox.setChecked(true);
            }
        } else {
            if (doNotAskCheckBox.isChecked()) {
                doNotAskCheckBox.setChecked(false);
            }
        }
        cdd.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling from the splash screen reports the stored flag only for priority N,
                // matched case-sensitively here, unlike the other priority checks.
                if (callerName.equals(splashScreenTag) && domainPrefs.getUpdatePriority().equals("N")) {
                    updateListener.DoNotShowTrigger(domainPrefs.getUpdateStatus());
                }
            }
        });


        // Both buttons share onClick, which tells them apart by identity.
        laterButton.setOnClickListener(this);
        updateNowButton.setOnClickListener(this);


    }
}
