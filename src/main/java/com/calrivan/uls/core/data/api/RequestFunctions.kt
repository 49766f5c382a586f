/*
 * Runs Rx requests on the io scheduler and brings their results back to a NavigationFragment on
 * the main thread. doRequest shows a loading screen the user can cancel, passes each result to the
 * caller, and sends any failure to createErrorHandler. The handler picks a dialog from the
 * exception type. A server error that carries an update becomes an update prompt through
 * showUpdateDialog.
 */
package com.calrivan.uls.core.data.api

import android.widget.Button
import com.calrivan.uls.core.data.api.response.ServerErrorException
import com.calrivan.uls.core.data.app_update.AppUpdateCache
import com.calrivan.uls.core.data.app_update.UpdateFragment
import com.calrivan.uls.core.data.app_update.UpdateManager
import com.calrivan.uls.core.data.common.AppUpdateDto
import com.calrivan.uls.core.data.common.ErrorDto
import com.calrivan.uls.core.ui.fragment.LoadingFragment
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.ui.fragment.alert
import com.calrivan.uls.core.ui.fragment.dismissLoading
import com.calrivan.uls.core.ui.fragment.pushFragment
import java.net.UnknownHostException
import org.jetbrains.anko.support.v4.alert
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

fun <T> Observable<T>.asyncUI(): Observable<T> =
	subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

@JvmName("asyncUIOf")
fun <T> asyncUI(observable: Observable<T>): Observable<T> = observable.asyncUI()

/**
 * Loading is dismissed and the button re-enabled even when the fragment is hidden, so the screen
 * is not left locked; dialogs appear only while it is visible.
 */
fun NavigationFragment.createErrorHandler(button: Button? = null): (Throwable) -> Unit =
	{

		LoadingFragment.dismissFrom(this)
		button?.isEnabled = true

		if (isVisible) {
			when (it) {

				is ServerErrorException -> displayDialogForErrorDto(it.errorDto)

				is UnknownHostException -> alert(
					"Please connect to the internet and try again",
					"Cannot connect to the Internet"
				) {
					positiveButton("Ok") {}
				}.show()

				else -> {

					it.printStackTrace()

					// Falls back from message to localizedMessage, then to the stack frames joined
					// with commas.
					val message = it.message
						?: it.localizedMessage
						?: it.stackTrace.joinToString { it.toString() }
					?: ""

					alert(message, "Error") {
						neutralPressed("Ok") {}
					}.show()
				}
			}
		}
	}

fun NavigationFragment.displayDialogForErrorDto(errorDto: ErrorDto) {
	errorDto.run {
		// An error with an update opens the update prompt using the error's own title and message;
		// any other error gets the plain alert.
		update?.let { showUpdateDialog(title, message, update) } ?: alert(errorDto)
	}
}

fun NavigationFragment.showUpdateDialog(
	title: String = "App Update",
	message: String = "An update is available, would you like to install it",
	update: AppUpdateDto
) {
	// The update is stored before the dialog appears, whichever button is pressed later.
	AppUpdateCache.setRequiredUpdate(update)

	alert(message, title) {
		positiveButton("Update") { pushFragment(UpdateFragment()) }
		neutralPressed("Later") {
			UpdateManager.setup(context = context.applicationContext)
			UpdateManager.resumeUpdate()
		}
		negativeButton("Reset Update") { UpdateManager.resetUpdates(context = context) }
	}.show()
}

fun <T> NavigationFragment.doRequest(
	request: Observable<T>, onSuccess: (T) -> Unit, showLoading: Boolean = true
) {

	// Declared before the loading screen so its cancel callback can reach the later assignment; a
	// cancel before then finds null and does nothing.
	var subscription: Subscription? = null

	// Cancelling the loading screen unsubscribes from the request.
	if (showLoading) {
		LoadingFragment.displayOn(this) {
			subscription?.unsubscribe()
		}
	}

	subscription = request.asyncUI()
		.subscribe({
			// Loading is cleared before onSuccess runs.
			dismissLoading()
			onSuccess(it)
		}, createErrorHandler())
	// A screen destroyed before the answer lets go of the request.
	job.invokeOnCompletion { subscription?.unsubscribe() }
}
