/*
 * Lists every Environment value as a tappable row, marks the one loadEnvironment returns as
 * "Current", and ends with an app version subtitle. Tapping a row asks for the admin password in
 * an InputDialog. If the hashed password matches, Api.setEnvironment switches to the tapped
 * environment and the fragment pops itself. The dialog is dismissed either way, so a wrong
 * password just closes it.
 */
package com.calrivan.uls.core.ui.fragment.user

import android.text.InputType
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.Environment
import com.calrivan.uls.core.data.api.getAppVersionDescription
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.core.displayAsGroup
import com.calrivan.uls.core.ui.cards.input.model.NameInputField
import com.calrivan.uls.core.ui.cards.input.ui.InputSectionCard
import com.calrivan.uls.core.ui.cards.reusable.MediumTitle
import com.calrivan.uls.core.ui.cards.reusable.SubTitle
import com.calrivan.uls.core.ui.cards.reusable.TitleStatusRow
import com.calrivan.uls.core.ui.fragment.RecyclerFragment
import com.calrivan.uls.core.ui.fragment.generic.InputDialog
import com.calrivan.uls.core.ui.fragment.pop
import com.calrivan.uls.core.util.ui.show
import java.security.MessageDigest

class SettingsFragment : RecyclerFragment() {

    override val title = "Settings"

    // SHA-256 of the admin password, in hex; the app holds no plain copy of the password.
    private val adminPasswordDigest = "50facab051ab69657fb0a2a55871bd4650393c2920b968b5e556bfa8049ca5df"

    override fun getCards() = listOf(MediumTitle("Environment:")).plus(Environment.values().map { environment ->
        val status = if (Environment.loadEnvironment(context) == environment) {
            "Current"
        } else ""
        TitleStatusRow(environment.name, status) {
            val passwordField = NameInputField("Admin Password", "", inputType = InputType.TYPE_CLASS_TEXT, minLength = null)
            show(this, InputDialog("Enter Password", "Submit", listOf(InputSectionCard(passwordField))) {
                // Lowercasing first makes the check case-insensitive, so the stored digest has to
                // be of the lowercase password.
                val password = passwordField.content!!.toLowerCase()
                // Each byte becomes two lowercase hex digits (byte 10 gives "0a"), so the 32-byte
                // result becomes the 64-character form compared below.
                val digest = MessageDigest.getInstance("SHA-256").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
                if (digest == adminPasswordDigest) {
                    Api.setEnvironment(environment)
                    this.pop()
                }
                it.dismiss()
            })
        }
    }).displayAsGroup().plus(SubTitle(getAppVersionDescription(context)))
}
