/*
 * Builds the "My Details" screen as cards for RecyclerFragment, which gets them from getCards as
 * one list made by joining section lists in order. Each TitleStatusRow lambda runs on tap and
 * either shows an alert or pushes another fragment. The purchase check reads billing state from
 * the host activity, so it only works when that activity is MainActivity.
 */
package com.calrivan.lessons.ui.user

import com.calrivan.lessons.services.PermissionManager
import com.calrivan.lessons.ui.MainActivity
import com.calrivan.uls.core.data.api.getAppType
import com.calrivan.uls.core.data.common.AppType
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.reusable.InfoBubble
import com.calrivan.uls.core.ui.cards.reusable.MediumTitle
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusRow
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.hideKeyboard
import com.calrivan.uls.core.ui.fragment.pushFragment
import com.calrivan.uls.core.ui.fragment.user.SettingsFragment
import org.jetbrains.anko.alert
import org.jetbrains.anko.support.v4.alert

class UserFragment : RecyclerFragment() {

	override val title = "My Details"

	// Opens the settings screen; no card currently uses it.
	private class SettingsOpener(private val fragment: UserFragment) : () -> Unit {

		override fun invoke() {
			fragment.pushFragment(SettingsFragment())
		}
	}

	/**
	 * Rebuilt on every call; the order of the sections here is the
	 * order they appear on screen.
	 */
	override fun getCards()
		= fontSection() +
				restorePurchasesSection() +
				bubbleSection() +
				analyticsCard() +
				environmentSection()

	private fun fontSection(): List<Card<out CardHolder>> = listOf(
		MediumTitle("Font"),
		FontFieldCard(context)
	)

	fun bubbleSection(): List<Card<out CardHolder>> = listOf(
		MediumTitle("Info Bubbles"),
		TitleStatusRow("Reset Info Bubble Visibility") {
			activity!!.run {
				// Clearing the InfoBubble preferences erases every stored visibility choice, so
				// all bubbles show again; activity!! requires the fragment to be attached when
				// tapped.
				InfoBubble.prefs(this@run).edit().clear().apply()
				alert("", "Information Bubbles now visible") {
					positiveButton(android.R.string.ok) {
					}
				}.show()
			}
		}
	)

	/**
	 * LESSONS_PRO builds get no purchases section; the app type is read again each time getCards
	 * runs.
	 */
	fun restorePurchasesSection(): List<Card<out CardHolder>> = if (context.getAppType() == AppType.LESSONS_PRO) emptyList() else listOf(
		MediumTitle("Purchases"),
		TitleStatusRow("Restore Purchases") {
			activity.let {
				if (it is MainActivity) {
					val productsPurchased = PermissionManager.checkProductsPurcashed(it.bp)
					// A null result means the check could not run, unlike an empty list, which
					// means nothing was bought.
					if (productsPurchased == null)
						alert("Please make sure you are connected to the internet logged into the correct Google Play account", "Cannot check for purchases") {
							positiveButton(android.R.string.ok) { }
						}.show()
					else
						alert(productsPurchased.joinToString("\n") { it.name.split("_").joinToString(" ") { it.toLowerCase().capitalize() } }, "You have purchased the following products") {
							positiveButton(android.R.string.ok) { }
						}.show()
				} else {
					// Reached when the activity is null or is not MainActivity, since neither
					// passes the is check.
					alert("", "Cannot check for purchases") {
						positiveButton(android.R.string.ok) { }
					}.show()
				}
			}
		}
	)

	fun analyticsCard(): List<Card<out CardHolder>> = listOf(
		MediumTitle("Evaluation Analytics"),
		TitleStatusRow("View Dashboard") {
			pushFragment(AnalyticsFragment())
		}
	)

	private fun environmentSection(): List<Card<out CardHolder>> = emptyList()


	override fun onDestroyView() {
		// Dismisses any open soft keyboard before the view is torn down.
		hideKeyboard()
		super.onDestroyView()
	}


}
