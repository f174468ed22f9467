/*
 * Shows a read-only About screen: the user's mobile number, the device serial for login type S,
 * the region country with its ISO code, and the app version name. onCreate fills every field once
 * from shared preferences, SharePreferForDomainName and the package manager. The back arrow closes
 * the screen through finish, which plays the reverse slide animation.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import syvitor.tele_patient.R;

public class About extends AppCompatActivity implements View.OnClickListener {

    public ImageView imgBack;

    public TextView txtAboutMob, txtAboutSerial, txtAboutVersion, txtCountryName;

    public SharePreferForDomainName domainPrefs;

    /**
     * Swaps in the left-sliding exit animation, mirroring the right-slide entry set in onCreate,
     * for every path that finishes this screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    /**
     * Builds a map from each ISO country's display name in the default locale to its two-letter
     * code, then looks up the given name; with an English locale, "Germany" yields "DE". A name
     * that does not match exactly, such as another spelling or language, gives null.
     */
    public String getCountryCode(String countryName) {

        String code = null;

        String[] arrCountryCode = Locale.getISOCountries();
        Map<String, String> map = new HashMap<String, String>();

        for (String code1: arrCountryCode) {
            Locale locale = new Locale("", code1);
            map.put(locale.getDisplayCountry(), code1);
        }

        if (map.containsKey(countryName)) {
            code = map.get(countryName);
        }
        return code;
    }

    /**
     * Login types M and S behave the same: the screen closes only while AppVars.isHomeOpen is
     * false; any other login type leaves the tap without effect.
     */
    @Override
    public void onClick(View v) {

        if (v == imgBack) {

            if (AppVars.loginType.equalsIgnoreCase("M")) {

                if (!AppVars.isHomeOpen) {
                    this.finish();
                }
            }
            else if (AppVars.loginType.equalsIgnoreCase("S")) {

                if (!AppVars.isHomeOpen) {
                    this.finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        domainPrefs = SharePreferForDomainName.getInstanceDomain();

        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);

        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        txtAboutMob = (TextView) findViewById(R.id.txt_about_mob);
        txtAboutSerial = (TextView) findViewById(R.id.txt_about_serial);
        txtAboutVersion = (TextView) findViewById(R.id.txt_about_version);

        txtCountryName = (TextView) findViewById(R.id.txt_country_name);
        // A country name with no ISO match shows as "(null)" after it.
        txtCountryName.setText(domainPrefs.GetRegionCountry() + " (" + getCountryCode(domainPrefs.GetRegionCountry()) + ")");

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_action_title)).setText(AppCons.ABOUT_APP);

        SharedPreferences preferences = About.this.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        // The stored login type also feeds AppVars.loginType, which the back button checks, as
        // after a login that did not pass through SplashScreen or OTP. Missing keys read as empty strings.
        String loginType = preferences.getString("pref_login_type", "");
        AppVars.loginType = loginType;
        String userMob = preferences.getString("pref_user_mob","");
        txtAboutMob.setText(userMob);

        if (loginType.equalsIgnoreCase("S")) {
            txtAboutSerial.setText(AppVars.DEVICE_SERIAL_FROM_API);
        }

        // Stays "N/A" if the package manager cannot find this package, so the label then reads
        // "v-N/A".
        String verName = "N/A";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            verName = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        txtAboutVersion.setText("v-" + verName);
    }
}
