/*
 * On each token refresh, sends the instance id, the token and any stored app link to the partners
 * API. For users whose MNO region code is "NG", it also saves the token in the stored NigerianUser
 * and syncs it.
 */
package com.calrivan.lessons.services

import android.content.Context
import android.util.Log
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.ui.nigeria.user_prompt.NigerianUser
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.common.ReferrerDto
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FirebaseId : FirebaseInstanceIdService() {

    override fun onTokenRefresh() {
        super.onTokenRefresh()

        val token = FirebaseInstanceId.getInstance().token
        val partners = Api.partners

        // The send runs on an io thread and only logs its outcome on the main thread. The steps
        // below do not wait for it.
        partners
            .sendReferrerInfo(ReferrerDto(FirebaseInstanceId.getInstance().id, FirebaseInstanceId.getInstance().token, getAppLink(this)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _ ->
                Log.d(javaClass.simpleName, "Success referralId synchronization")

            }, { error ->
                Log.e(javaClass.simpleName, error.toString())
            })

        if (Config.getMnoRegionCode(applicationContext) == "NG") {
            val nigerianUser = NigerianUser.load(applicationContext).copy(fcmToken = token)

            NigerianUser.store(nigerianUser, applicationContext)
            NigerianUser.sync(applicationContext)
        }
        Log.d("FIREBASE", "Refreshed token: $token")
    }

    private fun getAppLink(context: Context): String? {
        val applinkInfo = context.getSharedPreferences("AnalyticsInfo", Context.MODE_PRIVATE)
        val referralId = applinkInfo.getString("APP_LINK_KEY", null)

        // A missing value and the placeholders "google-play" and "(not%20set)" all count as no app
        // link.
        return if (referralId == null || referralId == "google-play" || referralId == "(not%20set)") null else referralId
    }
}
