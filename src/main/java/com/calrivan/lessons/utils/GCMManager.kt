/*
 * Keeps a device registration id in private SharedPreferences named after the class, under the key
 * "GCMIdentifier". registerDevice reads the stored id and logs it.
 */
package com.calrivan.lessons.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.io.IOException
import org.jetbrains.anko.custom.async

class GCMManager(val context: Context) {
    val TAG = GCMManager::class.java.simpleName
    /**
     * Each read goes to the preferences, and each write is committed synchronously, so the value
     * lasts across instances and restarts.
     */
    var regid: String?
        get () = sharedPrefs.getString("GCMIdentifier", null)
        set(value) {
            sharedPrefs.edit().putString("GCMIdentifier", value).commit()
        }

    val sharedPrefs : SharedPreferences
    val senderId = "YOUR_GCM_SENDER_ID"
    
    init {
        sharedPrefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    fun registerDevice() {
        if (regid == null) {
            async() {

                try {
                    val msg = "Device registered, registration ID=" + regid;

                    System.out.print(msg);
                } catch (ex: IOException) {
                    System.out.print("Error :" + ex.message)
                }
            }
        }
        // This runs straight away, before the async block, so it logs the id as it is stored at
        // call time.
        Log.d(this.TAG, "GCM ID " + regid)
    }
}
