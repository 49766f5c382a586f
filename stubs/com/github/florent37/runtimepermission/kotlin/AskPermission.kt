// Stand-in for the runtime-permission helper (com.github.florent37.runtimepermission.kotlin), which is not served.
// askPermission checks the permissions with the support library; any that are not yet granted are asked for through a
// headless fragment added to the activity, which hands the answer to the callback and then removes itself.
package com.github.florent37.runtimepermission.kotlin

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

/**
 * The answer to a permission request: the permissions that were refused (empty when all were granted).
 */
class PermissionResult(val denied: List<String>) {
    val isAccepted: Boolean
        get() = denied.isEmpty()
}

/**
 * Asks for the permissions and calls the callback with the result, whether they were granted or not: at once when all
 * are already granted, otherwise once the user has answered. Nothing happens for a fragment that is not attached.
 */
fun Fragment.askPermission(vararg permissions: String, callback: (PermissionResult) -> Unit) {
    val activity = activity ?: return
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) {
        callback(PermissionResult(emptyList()))
        return
    }
    val request = PermissionRequestFragment()
    request.permissions = missing.toTypedArray()
    request.callback = callback
    activity.supportFragmentManager.beginTransaction()
            .add(request, PermissionRequestFragment.TAG)
            .commitNowAllowingStateLoss()
}

/**
 * The headless fragment that makes one permission request.
 */
class PermissionRequestFragment : Fragment() {

    internal var permissions: Array<String> = emptyArray()
    internal var callback: ((PermissionResult) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (callback == null) {
            // Re-created by the system without its caller: there is no one to answer.
            removeSelf()
            return
        }
        requestPermissions(permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        // An interrupted request answers with empty arrays: every permission counts as refused.
        val denied = this.permissions.filter { permission ->
            val i = permissions.indexOf(permission)
            i < 0 || grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED
        }
        val callback = callback
        this.callback = null
        removeSelf()
        callback?.invoke(PermissionResult(denied))
    }

    private fun removeSelf() {
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    companion object {
        const val TAG = "runtime-permission-request"
        private const val REQUEST_CODE = 23
    }
}
