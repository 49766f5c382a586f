package com.calrivan.lessons.ui.notification

import android.os.Bundle
import android.view.View

import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.ui.fragment.RecyclerButtonDialogFragment
import com.calrivan.uls.core.util.ui.ButtonDef

class InAppNotificationFragment(
        val notification: InAppNotification,
        val showUrl: (url: String) -> Unit,
        val showNigeriaSales: () -> Unit,
        val showStateAgents: () -> Unit) : RecyclerButtonDialogFragment() {

    /**
     * For the system, which re-creates a shown dialog through a no-argument constructor after a
     * rotation or a process restore. Home's actions are gone with the old Home, so that dialog
     * puts its notification back, unseen, for the new Home to show, and closes (see onCreate).
     */
    constructor() : this(InAppNotification("", "", "", "", "", null), {}, {}, {})

    init {
        arguments = Bundle().apply { putString("notification", Api.gson.toJson(notification)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            InAppNotification.store(Api.gson.fromJson(arguments!!.getString("notification"), InAppNotification::class.java), context!!)
            dismiss()
        }
    }

    /**
     * Built once per fragment, so the card always shows the notification passed to the
     * constructor.
     */
    private val cards = listOf(
            InAppNotificationCard(notification) {
                // Dismissed before the action so the dialog is gone when the next screen appears.
                dismiss()
                performAction()
            })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marked seen as soon as the view exists, whether or not the button is tapped.
        InAppNotification.markSeen(context!!)
        view.setOnClickListener { dismiss() }
    }

    override fun getCards() = cards

    override fun getButtonDefinition(): ButtonDef? = null

    private fun performAction() {
        // Unknown action types, and "url" with no url, only close the dialog.
        when (notification.actionType) {
            "push_sales" -> showNigeriaSales()
            "url" -> notification.url?.let(showUrl)
            "push_state_agents" -> showStateAgents()
            else -> {
            }
        }
    }
}
