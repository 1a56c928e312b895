/*
 * A broadcast receiver checks Wi-Fi, mobile and the active network each time it fires, and writes
 * a debug log line when any of them is connected or connecting. It takes no other action and keeps
 * no state between broadcasts.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Log
import info.obralio.contra.Mario

class ConnectivityReceiver : BroadcastReceiver() {
    val TAG = "Sync Service"
    override fun onReceive(context: Context?, intent: Intent?) {
        // Uses the context held by Mario instead of the context argument, so a null context does
        // not matter here.
        val connManager = Mario.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val wifiConnected = mWifi != null && mWifi.isConnectedOrConnecting()
        val mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val mobileConnected = mMobile != null && mMobile.isConnectedOrConnecting()
        val activeNetwork = connManager.activeNetworkInfo
        val noConnectivity = activeNetwork == null || !activeNetwork.isConnectedOrConnecting

        // Any one of the three checks is enough: with Wi-Fi off but mobile data connecting, the
        // line is still logged.
        if (wifiConnected || mobileConnected || !noConnectivity) {
            Log.d(TAG, "on network connection")
        }
    }
}
