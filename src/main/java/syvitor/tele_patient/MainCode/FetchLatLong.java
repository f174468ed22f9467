/*
 * Gets a location fix after Google sign-in, stores the coordinates and a reverse-geocoded address
 * in the session, then hands off to the registration screen chosen by AppVars.USER_TYPE. On a
 * fresh start with network, onCreate builds the location clients and launches sign-in. Its result
 * becomes a Firebase credential, the user's name and email go to the session, and fine location
 * permission is requested through Dexter. Once permission is granted, the settings check starts
 * fused updates, and each fix runs reverseGeocodeLastLocation. Denial, a cancelled settings dialog
 * or no network go to openRegisterPage, and updates pause and resume with the activity lifecycle.
 */
package syvitor.tele_patient.MainCode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.IOException;
import java.util.List;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;
import syvitor.tele_patient.fragment.LoginUserFragment;

public class FetchLatLong extends AppCompatActivity implements LoginUserFragment.OnFragmentInteractionListener {
    public static String TAG = FetchLatLong.class.getSimpleName();
    /**
     * onRequestPermissionsResult acts on this request code and ignores any other.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public Context context;
    public Button startLocationButton;
    public TextView progressBar;
    public Button stopLocationButton;
    public Button lastLocationButton;
    public Bundle savedInstanceState;
    public GoogleSignInClient googleSignInClient;

    public FusedLocationProviderClient fusedLocationClient;
    public SettingsClient settingsClient;
    public LocationRequest locationRequest;
    public LocationSettingsRequest locationSettingsRequest;
    public LocationCallback locationCallback;
    /**
     * Newest fix from locationCallback, or the one restored from saved state; while it is null,
     * reverseGeocodeLastLocation only refreshes the stop button.
     */
    public Location lastLocation;
    public String lastUpdatedOn;
    /**
     * Set true once permission is granted, and saved across recreation. onResume, onPause,
     * onBackPressed and onDestroy all test it, and stopLocationUpdates leaves it true, so updates
     * are registered again on the next onResume.
     */
    public Boolean requestingLocationUpdates = false;
    public FirebaseAuth firebaseAuth;
    public SessionManagement sessionManagement;

    /**
     * Asks whether device settings satisfy locationRequest. Both listeners are bound to this
     * activity, so they are removed when it stops. It is reached from onPermissionGranted, or from
     * onResume while updates are wanted.
     */
    public final void checkLocationSettings() {
        settingsClient
                .checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        // Listeners bound to an activity run on the main thread, so
                        // Looper.myLooper() is the main looper and locationCallback runs on the UI
                        // thread.
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback,
                                Looper.myLooper());
                        // Geocodes any fix already held, such as one restored from saved state,
                        // without waiting for the first update.
                        reverseGeocodeLastLocation();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@androidx.annotation.NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            // Settings can be changed through a system dialog whose outcome
                            // returns to onActivityResult with code 100. Other status codes fall
                            // through with no dialog.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(FetchLatLong.this, 100);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                        }
                        // Runs for every failure code, even while the resolution dialog is up, so
                        // a fix already held can still move on to the register page.
                        reverseGeocodeLastLocation();
                    }
                });
    }

    public final void startGoogleSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // Request code 1 routes the result to the sign-in branch of onActivityResult.
        startActivityForResult(signInIntent, 1);
    }

    public final void updateStopButtonEnabled() {
        // The button is enabled exactly while updates are wanted. This runs after each geocode
        // attempt and after updates are removed.
        stopLocationButton.setEnabled(this.requestingLocationUpdates);
    }

    /**
     * Stores the address of lastLocation in the session and moves on to the register page. With a
     * null lastLocation, a null or empty result or an IOException, the session and screen are left
     * unchanged apart from the stop button.
     */
    public final void reverseGeocodeLastLocation() {
        if (lastLocation != null) {
            Geocoder geocoder = new Geocoder(FetchLatLong.this);
            String latitude = String.valueOf(lastLocation.getLatitude());
            String longitude = String.valueOf(lastLocation.getLongitude());
            String latitude_m = sessionManagement.getLattitude();
            String longitude_m = sessionManagement.getLongitude();
            // The coordinates reach the session before geocoding, so they are stored even when the
            // geocoder throws or finds no address.
            sessionManagement.setLatlong(latitude, longitude);
            // Java's Double.toString output parses back to the identical double, so this round
            // trip keeps the exact coordinates.
            double lati_dis = Double.parseDouble(latitude);
            double longti_dis = Double.parseDouble(longitude);
            List<Address> addresses = null;
            try {
                // At most one result is asked for, so only index 0 is read. The lookup runs
                // synchronously on the calling thread, which is the UI thread when this is called
                // from the location callback.
                addresses = geocoder.getFromLocation(lati_dis, longti_dis, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address String_address = addresses.get(0);
                    String SubLocality = addresses.get(0).getLocality();
                    String FeatureName = addresses.get(0).getSubLocality();
                    String Country = addresses.get(0).getAdminArea();
                    String CountryName = addresses.get(0).getCountryName();
                    String City = addresses.get(0).getLocality();
                    String PinCode = addresses.get(0).getPostalCode();
                    String Phone = addresses.get(0).getPhone();
                    String MyAddress = addresses.get(0).getAddressLine(0);
                    // Set as soon as any address comes back, before the country name is checked.
                    AppCons.CHECK_LATLONG_AVAILABLE = true;
                    // The arguments are, in order: the country name, the admin area (held in
                    // Country), the locality (held in City), the postal code and the first address
                    // line. Any of them may be null.
                    sessionManagement.setLocation(CountryName, Country, City, PinCode, MyAddress);

                    // Both branches end in openRegisterPage, because showLastKnownLocation calls
                    // it whether or not lastLocation is null. For example, an address with no
                    // country name only adds the snackbar and still opens the page.
                    if (!TextUtils.isEmpty(CountryName)) {
                        showLastKnownLocation();
                    } else {
                        SnackBarView.snackBarView(progressBar, "Check_Permission Location not Found");
                        openRegisterPage();
                    }
                }
            } catch (IOException e) {
            }
        }
        updateStopButtonEnabled();
    }

    public void makeGooleBuilder() {
        // requestIdToken with the web client id makes the account carry the ID token that
        // firebaseAuthWithGoogle builds its credential from. Sign-in is launched as soon as the
        // client exists.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(context, gso);
        startGoogleSignIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // getResult throws ApiException when sign-in fails or is cancelled. In that case the flow
        // skips Firebase and goes straight to the permission request.
        if (requestCode == 1) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, continue with the location permission request
                startLocationButtonClick();
            }
        }

        switch (requestCode) {
            // Result of the settings resolution dialog. On RESULT_OK nothing happens here:
            // onResume runs when the dialog returns, sees the flag still true and registers
            // updates.
            case 100:
                if (resultCode == RESULT_CANCELED) {

                    openRegisterPage();
                    // Cleared so that onResume, onPause and onDestroy no longer treat updates as
                    // wanted. openRegisterPage only calls finish(), so this line still runs.
                    requestingLocationUpdates = false;
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity by default. Updates are then removed, but
        // only when they were requested and permission is held.
        if (requestingLocationUpdates && hasLocationPermission()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_lat_long);
        context = FetchLatLong.this;
        firebaseAuth = FirebaseAuth.getInstance();
        sessionManagement = SessionManagement.getInstance();
        progressBar = findViewById(R.id.circularProgressbar);
        startLocationButton = (Button) findViewById(R.id.btn_start_location_updates);
        lastLocationButton = findViewById(R.id.btn_get_last_location);
        stopLocationButton = findViewById(R.id.btn_stop_location_updates);

        this.savedInstanceState = savedInstanceState;
        // Without network, neither the location clients nor sign-in are set up; the user goes
        // straight to the register page.
        boolean isInternalConnection = CheckNetwork.isNetwork(FetchLatLong.this);
        if (isInternalConnection) {
            // This resets requestingLocationUpdates to false. It must run before the restore
            // below, which would otherwise have its saved value overwritten.
            setupLocationClients();
            // Recreated, the saved update flag and fix carry on where sign-in left them.
            if (savedInstanceState == null) {
                // Sign-in starts only on a fresh start; a recreated activity does not sign in
                // again.
                makeGooleBuilder();
            } else {
                // These keys must match the ones written in onSaveInstanceState.
                requestingLocationUpdates = savedInstanceState.getBoolean("is_requesting_updates");
                lastLocation = savedInstanceState.getParcelable("last_known_location");
                lastUpdatedOn = savedInstanceState.getString("last_updated_on");
            }
        } else {
            SnackBarView.snackBarView(startLocationButton, "Check Internet Connection, Retry");
            openRegisterPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // requestingLocationUpdates stays false when onCreate took the offline path, because
        // setupLocationClients never ran.
        if (requestingLocationUpdates != null) {
            if (requestingLocationUpdates != null && requestingLocationUpdates && hasLocationPermission()) {
                stopLocationUpdates();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while the activity is hidden. The flag stays true, so onResume calls
        // checkLocationSettings again.
        if (requestingLocationUpdates && hasLocationPermission()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // An empty grantResults, from an interrupted request, is treated as a denial and
                // leads to the register page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Yeahoo Permission Granted", Toast.LENGTH_LONG).show();
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)

                            == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(context, "Yeahoo Permission Granted ACCESS_FINE_LOCATION", Toast.LENGTH_LONG).show();
                    }
                } else {
                    openRegisterPage();
                    Toast.makeText(context, "No Permisstion Granted", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers updates if they were wanted, then geocodes any held fix. A recreated
        // activity with a saved fix can therefore move on to the register page at once.
        if (requestingLocationUpdates) {
            checkLocationSettings();
        }
        reverseGeocodeLastLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are read back under the same keys in onCreate when the activity is recreated.
        outState.putBoolean("is_requesting_updates", requestingLocationUpdates);
        outState.putParcelable("last_known_location", lastLocation);
        outState.putString("last_updated_on", lastUpdatedOn);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void openRegisterPage() {
        // USER_TYPE is compared ignoring case: "viewer" opens RegisterUser and "device" opens
        // RegisterDevice, each finishing this activity. Any other value starts nothing and leaves
        // the user here.
        if (AppVars.USER_TYPE.equalsIgnoreCase("viewer")) {
            startActivity(new Intent(FetchLatLong.this, RegisterUser.class));
            finish();
        }
        if (AppVars.USER_TYPE.equalsIgnoreCase("device")) {
            startActivity(new Intent(FetchLatLong.this, RegisterDevice.class));
            finish();
        }
    }

    public void showLastKnownLocation() {
        if (lastLocation != null) {
            openRegisterPage();
        } else {
            openRegisterPage();
        }
    }

    public void startLocationButtonClick() {
        // Dexter checks ACCESS_FINE_LOCATION and asks for it if needed. Its callbacks decide
        // whether updates start or the register page opens.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Set before checkLocationSettings so that later lifecycle calls see
                        // updates as wanted.
                        requestingLocationUpdates = true;
                        checkLocationSettings();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Denial opens the register page at once. The settings dialog is added
                        // only when the system will no longer prompt.
                        openRegisterPage();

                        if (response.isPermanentlyDenied()) {
                            // offer the app settings when the permission is
                            // denied permanently
                            showPermissionSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without a custom rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    public void stopLocationUpdates() {
        // Removes locationCallback. The button refresh runs only after removal completes, and it
        // reflects requestingLocationUpdates, which this method does not change.
        fusedLocationClient.removeLocationUpdates(locationCallback).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<Void> task) {
                updateStopButtonEnabled();
            }
        });
    }

    public void updateUI(@Nullable FirebaseUser user) {
        // A signed-in user's display name and email go to the session. A null user shows a
        // snackbar, and either way the method ends with the location permission request.
        if (user != null) {
            String email = user.getDisplayName();
            sessionManagement.setUserInfo(user.getDisplayName(), user.getEmail());
        } else {
            SnackBarView.snackBarView(progressBar, "User not Found");
            startLocationButtonClick();
        }
        startLocationButtonClick();
    }

    public final boolean hasLocationPermission() {
        // Only fine location is checked, since that is the permission Dexter requests.
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // The credential is built from the ID token alone, with a null access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@androidx.annotation.NonNull Task<AuthResult> task) {
                        // On failure the user sees a toast and a snackbar, and updateUI(null)
                        // still carries the flow on to the permission request.
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            updateUI(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            Toast.makeText(context, "Authentication Failed.", Toast.LENGTH_SHORT).show();
                            Snackbar snackbar = Snackbar.make(progressBar, "Authentication Failed.",
                                    Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            updateUI(null);
                        }
                    }
                });
    }

    /**
     * Sets up the fused location client, the settings client, the location callback and a
     * high-accuracy location request (10 second interval, 5 second fastest interval).
     */
    public final void setupLocationClients() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient = LocationServices.getSettingsClient(this);
        // On each batch the callback keeps only the newest fix and geocodes it, which normally
        // ends in the register page.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();
                reverseGeocodeLastLocation();
            }
        };
        requestingLocationUpdates = false;
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings request is built from the same locationRequest, so the check asks exactly
        // for high accuracy at these intervals.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    public final void openAppSettingsIntent() {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a URI of the form "package:<this app's package>", which points the details screen
        // at this app. FLAG_ACTIVITY_NEW_TASK opens it in its own task.
        i.setData(Uri.fromParts("package", getPackageName(), null));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    public final void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        // The positive button closes the dialog, then opens this app's settings screen; the
        // negative button only closes it.
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                FetchLatLong.this.openAppSettingsIntent();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void login(String email, String password) {

    }

    @Override
    public void registerUser() {

    }

    @Override
    public void forgotPassword(boolean isForget) {

    }
}
