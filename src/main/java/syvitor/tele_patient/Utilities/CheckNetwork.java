/*
 * Static connectivity checks over the system ConnectivityManager. isNetwork and
 * isInternetAvailable fetch the manager and the active network into shared static fields, which
 * isNetworkReson later reads. isNetworkPingAvailable tests reachability by running a ping process.
 * Constructing an instance reads conManager in its field initialisers, so a static check must have
 * set it first.
 */
package syvitor.tele_patient.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.OkHttpClient;

public class CheckNetwork {
    public static ConnectivityManager conManager;
    private final NetworkInfo wifiInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    private final NetworkInfo mobileInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    /**
     * Last result of isInternetAvailable: 0 for no active network, 1 for Wi-Fi, 2 for mobile; it
     * starts at -1.
     */
    public static int Network_Type = -1;
    public static NetworkInfo info;

    private final int retryDelayShort = 150;
    private final int retryDelayMedium = 550;
    private final int retryDelayLong = 2000;
    private OkHttpClient httpClient = new OkHttpClient();

    /*static method for internet check*/
    public static boolean isNetwork(Context context) {
        conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = conManager.getActiveNetworkInfo();

        if (info != null) {
            return true;
        } else {
            return false;
        }
    }

    /*Static method for network connectivity check*/
    public static int isInternetAvailable(Context context)
    {
        conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = conManager.getActiveNetworkInfo();

        if (info == null)
        {
            Network_Type=0;
            return Network_Type;
        }
        else
        {
            // A connected active network that is neither Wi-Fi nor mobile sets nothing, so the
            // previous value is returned, for example -1 on the first call.
            if (info.isConnected())
            {
                if(conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting())
                {
                    Network_Type = 1;
                }
                else if(conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting())
                {
                    Network_Type =2;
                    return Network_Type;
                }
            }
        }

        return Network_Type;
    }

    /*Check network is connected to internet*/
    public static boolean isNetworkPingAvailable(Context context) {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Sends one echo request; waitFor blocks the calling thread until the process exits,
            // and exit code 0 means a reply came back. Either caught exception ends in false.
            Process mIpAddrProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            return mIpAddrProcess.waitFor() == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /*Check network is connected reason*/
    public static String isNetworkReson(Context context) {
        // Uses the info cached by the last isNetwork or isInternetAvailable call; null if neither
        // has run or no network was active.
        return info != null ? info.getReason() : null;
    }
}
