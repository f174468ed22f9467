/*
 * Asks the server, through the Retrofit service, for the latest app version. It stores the reply
 * in SharePreferForDomainName and then calls UpdateNeed.showUpdateDialog so the caller can read
 * those preferences. The constructor does all the work: it shows a progress dialog only for
 * screenName AllNav, enqueues the request, and stores the installed version code and name. The
 * callback compares the server's version code with the installed one as doubles and records
 * update-need status 1 when the server's is larger, otherwise 0. Status 1 or 0, a null body, a
 * parse error and a network failure each lead to showUpdateDialog.
 */
package syvitor.tele_patient.MainCode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

import syvitor.tele_patient.Interfaces.UpdateNeed;
import syvitor.tele_patient.Utilities.RestClientRetrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckUpdatedNeed {
    Context context;
    String versionName,versionCode,updatePriority,updateInfo,logoutUser;
    ProgressDialog progressDialog;
    private int serverStatus=-1;
    private String serverMessage="";
    final UpdateNeed updateListener;
    SharePreferForDomainName sharedPref;
    double latestVersionValue,currentVersionValue;
    int versionCodeStatus=-1;
    final String screenName;
    public CheckUpdatedNeed( Context context, UpdateNeed updateListener,String screenName) {
        this.context=context;
        this.updateListener = updateListener;
        this.screenName=screenName;
        sharedPref= SharePreferForDomainName.getInstanceDomain();
        // screenName is compared ignoring case. Only AllNav shows and later dismisses the dialog;
        // other screens check silently.
        if(screenName.equalsIgnoreCase("AllNav"))
        showProgressDialog();
        requestUpdateInfo();
        sharedPref.setCurrentVersionCode(getInstalledVersionCode());
        sharedPref.setCurrentVersionName(getInstalledVersionName());
    }

    private String getVersionName() {
        return versionName;
    }

    private void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    private String getVersionCode() {
        return versionCode;
    }

    private void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    private String getUpdatePriority() {
        return updatePriority;
    }

    private void setUpdatePriority(String updatePriority) {
        this.updatePriority = updatePriority;
    }

    private String getUpdateInfo() {
        return updateInfo;
    }

    private void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    private String getLogout() {
        return logoutUser;
    }

    private void setLogout(String logoutUser) {
        this.logoutUser = logoutUser;
    }

    private double getLatestVersionValue() {
        return latestVersionValue;
    }

    private void setLatestVersionValue(double latestVersionValue) {
        this.latestVersionValue = latestVersionValue;
    }

    private double getCurrentVersionValue() {
        return currentVersionValue;
    }

    private void setCurrentVersionValue(double currentVersionValue) {
        this.currentVersionValue = currentVersionValue;
    }

    private String getCurrentVersionCode() {
       return getInstalledVersionCode();
    }

    /**
     * Returns the installed versionCode as text. If the lookup throws NameNotFoundException, info
     * stays null and the return line throws NullPointerException instead.
     */
    private String getInstalledVersionCode() {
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
    private String getInstalledVersionName() {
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
    /**
     * The dialog is cancelable, so the user can close it before the reply arrives.
     * dismissProgressDialog then finds it not showing and does nothing.
     */
    void showProgressDialog() {

        progressDialog = new ProgressDialog(context);
        if (!progressDialog.isShowing()) {

            progressDialog.setTitle("Please Wait..");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }




    }
    void dismissProgressDialog(){
        if(progressDialog!=null && progressDialog.isShowing() ) {
            progressDialog.dismiss();
        }
    }

    void requestUpdateInfo(){

        // The request carries a single form part with the fixed value A.
        final RequestBody uid = RequestBody.create(MultipartBody.FORM, "A");
        Call<ResponseBody> response = RestClientRetrofit.getService(false).GetUpdatedVersion(uid);
        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null){
                        String repson = response.body().string();
                        JSONObject json_data = new JSONObject(repson);
                        // serverStatus is stored again after the branches below, so a status other
                        // than 0 or 1 still reaches preferences, though it does not notify the
                        // listener.
                        serverStatus = json_data.getInt("status");
                        if (serverStatus == 1) {
                            setVersionName(json_data.getString("version_name"));
                            setVersionCode(json_data.getString("version_code"));
                            setUpdatePriority(json_data.getString("update_need"));
                            setUpdateInfo(json_data.getString("update_info"));
                            setLogout(json_data.getString("logout_user"));
                            sharedPref.setUpdatePriority(getUpdatePriority());
                            sharedPref.setUpdateInfo(getUpdateInfo());
                            sharedPref.setLatestVersionCode(getVersionCode());
                            sharedPref.setLatestVersionName(getVersionName());
                            sharedPref.setLogout(getLogout());
                            sharedPref.setServerStatus(serverStatus);
                            // Both codes are compared as numbers. For example, a server code of 12
                            // against an installed 9 gives 12.0 > 9.0 and update-need status 1,
                            // whereas comparing the strings would rank 9 above 12.
                            setLatestVersionValue(Double.parseDouble(getVersionCode()));
                            setCurrentVersionValue(Double.parseDouble(getCurrentVersionCode()));
                            // An update_need of F or C sets the update status to false. Any other
                            // value leaves the stored update status unchanged.
                            if(getUpdatePriority().equalsIgnoreCase("F") || getUpdatePriority().equalsIgnoreCase("C"))
                                sharedPref.setUpdateStatus(false);
                            if(getLatestVersionValue()>getCurrentVersionValue())
                                sharedPref.setUpdateNeedStatus(1);
                            else
                                sharedPref.setUpdateNeedStatus(0);
                            updateListener.showUpdateDialog();
                        } else if (serverStatus == 0) {
                            AppVars.SERVER_MSG = json_data.getString("msg");
                            sharedPref.setServerStatus(serverStatus);
                            sharedPref.setServerMessage(AppVars.SERVER_MSG);
                            updateListener.showUpdateDialog();

                        }
                        sharedPref.setServerStatus(serverStatus);
                        // Read for every status value, so every reply must contain msg. Without
                        // it, JSONException goes to the catch below.
                        serverMessage = json_data.getString("msg");
                        sharedPref.setServerMessage(serverMessage);
                    } else {
                        updateListener.showUpdateDialog();
                    }

                } catch ( JSONException | IOException e) {
                    e.printStackTrace();
                    updateListener.showUpdateDialog();
                }
                // Also runs when the body is null, after the listener has been notified.
                if(screenName.equalsIgnoreCase("AllNav"))
                    dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                updateListener.showUpdateDialog();
                // A network failure stores nothing, so the listener sees whatever the preferences
                // held before this check.
                if(screenName.equalsIgnoreCase("AllNav"))
                    dismissProgressDialog();
            }
        });
    }

}
