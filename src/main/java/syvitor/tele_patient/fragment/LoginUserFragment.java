/*
 * Provides the mobile-number login screen. The submit handler trims and checks the mobile number
 * and password, then hands them to the host activity through OnFragmentInteractionListener. The
 * host must implement this interface, or onAttach throws. Registration and forgot-password actions
 * go through the same listener, while the blank text opens the RegisterUser activity directly. A
 * quick-tour link resets the tour preferences and, after a delay, runs a spotlight sequence over
 * the five login controls, each tied to one of the key constants.
 */
package syvitor.tele_patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.RegisterUser;
import syvitor.tele_patient.MainCode.SharePreferForDomainName;
import syvitor.tele_patient.R;
import syvitor.tele_patient.quicktour.pref.PreferencesManager;
import syvitor.tele_patient.quicktour.utils.SpotlightSequence;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LoginUserFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class LoginUserFragment extends Fragment {
    /**
     * This is the host activity, set in onAttach and cleared in onDetach. The handlers check it
     * for null before calling it.
     */
    public OnFragmentInteractionListener listener;
    /**
     * Set in onCreateView and used for toasts, colors, intents and the spotlight sequence. It is
     * null before the view exists.
     */
    public AppCompatActivity activity;
    public SharePreferForDomainName sharePreferForDomainName;
    public TextView txtBlankClick;
    public EditText loginUsernameEditText;
    public EditText loginPasswordEditText;
    public Button btn_submit;
    public LinearLayout register_layout;
    public TextView txttroubleIn, txtquicktour;
    /**
     * Hold the trimmed input written by the submit handler through the static setters.
     */
    public String loginUsername;
    public String loginPassword;
    /**
     * One key for each spotlight step in the quick tour, passed to addSpotlight together with the
     * target view.
     */
    public final String mobile_register_number = "clickmobnumber";
    public final String password_user_id = "clickPassword";
    public final String loginBtn_id = "clicklogbtn";
    public final String trouble_user_id = "troublein";
    public final String register_user_id = "registrationbtn";

    public LoginUserFragment() {

    }

    /**
     * These static accessors and setters reach a given instance's fields. The anonymous listeners
     * use them for the outer fragment.
     */
    public static OnFragmentInteractionListener getListener(LoginUserFragment loginUserFragment) {
        return loginUserFragment.listener;
    }

    public static String getLoginUsername(LoginUserFragment loginUserFragment) {
        return loginUserFragment.loginUsername;
    }

    /**
     * Returns the value it stored. The submit handler ignores that return value.
     */
    public static String setLoginUsername(LoginUserFragment loginUserFragment,String value) {
        loginUserFragment.loginUsername = value;
        return value;
    }

    public static EditText getMobileField(LoginUserFragment loginUserFragment) {
        return loginUserFragment.loginUsernameEditText;
    }

    public static String getLoginPassword(LoginUserFragment loginUserFragment) {
        return loginUserFragment.loginPassword;
    }

    public static String setLoginPassword(LoginUserFragment loginUserFragment,String value) {
        loginUserFragment.loginPassword = value;
        return value;
    }

    /**
     * Returns the password field, whose layout id is et_otp.
     */
    public static EditText getOtpField(LoginUserFragment loginUserFragment) {
        return loginUserFragment.loginPasswordEditText;
    }

    public static LinearLayout getRegisterLayout(LoginUserFragment loginUserFragment) {
        return loginUserFragment.register_layout;
    }

    public static TextView getTroubleText(LoginUserFragment loginUserFragment) {
        return loginUserFragment.txttroubleIn;
    }

    public static Button getSubmitButton(LoginUserFragment loginUserFragment) {
        return loginUserFragment.btn_submit;
    }

    /**
     * mutate() keeps the error tint on this view's own background drawable. It needs activity, so
     * it works only after onCreateView.
     */
    public void highlightError(EditText editText) {
        editText.getBackground().mutate().setColorFilter(ContextCompat.getColor(activity, R.color.color_error), PorterDuff.Mode.SRC_ATOP);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Sends the stored username and password to the host. It does nothing once the fragment is
     * detached.
     */
    public void onButtonPressed() {
        if (listener != null) {
            listener.login(loginUsername, loginPassword);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_user, container, false);
        activity = (AppCompatActivity) getActivity();

        btn_submit = (Button) view.findViewById(R.id.btn_submit_login);
        register_layout = (LinearLayout) view.findViewById(R.id.btn_register_user);
        txttroubleIn = (TextView) view.findViewById(R.id.tv_trouble);
        loginUsernameEditText = (EditText) view.findViewById(R.id.et_mobile);
        loginPasswordEditText = (EditText) view.findViewById(R.id.et_otp);
        txtBlankClick = (TextView) view.findViewById(R.id.blankClick);
        sharePreferForDomainName = SharePreferForDomainName.getInstanceDomain();

        // Opens RegisterUser directly, without going through the listener.
        txtBlankClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reg_user = new Intent(activity, RegisterUser.class);
                startActivity(reg_user);
            }
        });

        /* forgot password options listener */
        txttroubleIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LoginUserFragment.getListener(LoginUserFragment.this) != null) {
                    // Passes false to mark the user login screen. The device screen passes true.
                    LoginUserFragment.getListener(LoginUserFragment.this).forgotPassword(false);
                }
            }
        });

        /* register user listener */
        register_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (LoginUserFragment.getListener(LoginUserFragment.this) != null) {
                    // Always sets USER_TYPE to "viewer" before delegating, unlike the device
                    // screen, which sets a type only when a device is shown.
                    AppVars.RegAppUser = 1;
                    AppVars.USER_TYPE = "viewer";
                    LoginUserFragment.getListener(LoginUserFragment.this).registerUser();
                }
            }
        });

        /* login Listener */
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty. Trace: both empty
                // highlights both fields and shows "All Fields Required". An empty mobile with a
                // password set highlights the mobile field and sets "Enter Mobile Number" on it. A
                // mobile set with an empty password shows "Enter Password". With both set,
                // onButtonPressed calls login.
                setLoginUsername(LoginUserFragment.this,getMobileField(LoginUserFragment.this).getText().toString().trim());
                setLoginPassword(LoginUserFragment.this,getOtpField(LoginUserFragment.this).getText().toString().trim());
                if (TextUtils.isEmpty(getLoginUsername(LoginUserFragment.this))) {
                    highlightError(getMobileField(LoginUserFragment.this));
                    if (TextUtils.isEmpty(getLoginPassword(LoginUserFragment.this))) {
                        highlightError(getOtpField(LoginUserFragment.this));
                        Toast.makeText(activity,
                                "All Fields Required", Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        getMobileField(LoginUserFragment.this).setError("Enter Mobile Number");
                    }
                } else {
                    if (TextUtils.isEmpty(getLoginPassword(LoginUserFragment.this))) {
                        highlightError(getOtpField(LoginUserFragment.this));
                        Toast.makeText(activity,
                                "Enter Password", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        onButtonPressed();
                    }
                }
            }
        });

        /*
            quickTour listener
        */
        txtquicktour = (TextView) view.findViewById(R.id.txt_quicktour);
        txtquicktour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesManager preferencesManager = new PreferencesManager(getActivity());
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The tour preferences are reset before each sequence is built.
                preferencesManager.resetAll();
                // postDelayed on the main looper waits AppCons.DILAY_TIME milliseconds before
                // building the sequence on the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Five steps in this order: mobile field, password field, login button,
                        // trouble link, then register layout.
                        SpotlightSequence.getInstance(activity, null)
                                .addSpotlight(getMobileField(LoginUserFragment.this), "Register Mobile Number",
                                        "Enter the Registration Mobile Number to Login", mobile_register_number)
                                .addSpotlight(getOtpField(LoginUserFragment.this), "Enter Password",
                                        "Enter Password to login", password_user_id)
                                .addSpotlight(getSubmitButton(LoginUserFragment.this), "Login",
                                        "click here to login", loginBtn_id)
                                .addSpotlight(getTroubleText(LoginUserFragment.this), "Forget Password",
                                        "if you forget your password then click here", trouble_user_id)
                                .addSpotlight(getRegisterLayout(LoginUserFragment.this), "Register Here",
                                        "User Register for Remote View", register_user_id)
                                .startSequence();
                    }
                }, AppCons.DILAY_TIME);
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, the null checks in the handlers skip calls to the host.
        listener = null;
    }

    /**
     * The host activity implements this interface to receive registration, forgot-password and
     * login requests.
     */
    public interface OnFragmentInteractionListener {

        public void registerUser();

        public void forgotPassword(boolean value);

        public void login(String username, String password);
    }
}
