/*
 * Opens the online payment portal in a WebView inside the activity. onCreate shows a progress
 * dialog before loading. webViewPayment then either loads the portal page with JavaScript enabled
 * or, when offline, swaps the dialog text for a retry hint and loads nothing. The WebViewClient
 * dismisses the dialog when a page finishes, and back presses move through the WebView history
 * before leaving the activity.
 */
package syvitor.tele_patient.MainCode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import syvitor.tele_patient.R;
import syvitor.tele_patient.Utilities.CheckNetwork;

public class PaymentOnline extends AppCompatActivity implements View.OnClickListener{
    public ProgressDialog progressDialog;
    public WebView webView;
    public ImageView backButton;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_online);
        Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);//Making it visible
        backButton.setOnClickListener(this);//Performing on click
        titleView = (TextView) findViewById(R.id.txt_action_title); // ActionBar title
        titleView.setText(AppCons.ONLINE_PORTAL);
        // The arguments are message then title, so the dialog's title reads Please wait.
        progressDialog = ProgressDiaologView.showProgressDialog(this, "Open Payment Portal","Please wait");
        webView = (WebView)findViewById(R.id.webview_payment);
        webViewPayment();
    }

    @Override
    public void onClick(View view) {
        if(view == backButton){
            onBackPressed();
        }
    }
    /****
     * Handles the device back key inside the web view first
     */
    @Override
    public void onBackPressed(){
        if(webView.canGoBack()){
            webView.goBack();
        }else
            super.onBackPressed();
    }
    public void webViewPayment() {

        if (!CheckNetwork.isNetwork(this)) {
            // No page load happens in this branch, so nothing dismisses the dialog; it can still
            // be cancelled by a back press because showProgressDialog makes it cancelable.
            progressDialog.setMessage("Check Internet Connection, Retry");
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The check is needed because onPageFinished runs for each page loaded,
                    // including later ones after the dialog is already gone.
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads each followed URL in this same WebView, so navigation stays inside the
                    // activity.
                    view.loadUrl(url);
                    return false;
                }
            });
            // JavaScript is enabled before loadUrl so that the first page can run its scripts.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("https://test.instamojo.com/@example_merchant/PAYMENT_LINK_ID");

        }

    }
}
