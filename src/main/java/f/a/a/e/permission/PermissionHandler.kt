/*
 * Filters a set of permissions down to those not yet granted and asks the system for just those.
 * When none are missing, it reports a grant at once through callback. The system's answer arrives
 * later in the activity's onRequestPermissionsResult, so callback must be set before
 * requestPermissions is called.
 */
package f.a.a.e.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionHandler {

    interface PermissionCallback {
        fun onPermissionGranted(requestCode: Int)
        fun onPermissionDenied(requestCode: Int)
    }

    var callback: PermissionCallback? = null

    companion object {
        /**
         * One shared handler; since it is a var, callers can replace it.
         */
        var instance = PermissionHandler()
    }

    fun requestPermissions(
        activity: Activity,
        permissions: Array<String>,
        requestCode: Int,
        message: String
    ) {

        val permissionsList: MutableList<String> = ArrayList()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission)
            }
        }

        // Example: asking for two permissions when the first is already granted sends a request
        // for the second alone, under the same requestCode.
        if (permissionsList.size > 0) {
            val permissionsArray = permissionsList.toTypedArray()
            ActivityCompat.requestPermissions(
                activity,
                permissionsArray,
                requestCode
            )
        } else {
            callback!!.onPermissionGranted(requestCode)
        }

    }
}
