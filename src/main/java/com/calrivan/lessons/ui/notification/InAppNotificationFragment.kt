package com.calrivan.lessons.ui.notification

import android.os.Bundle
import android.view.View

import com.calrivan.uls.core.ui.fragment.RecyclerButtonDialogFragment
import com.calrivan.uls.core.util.ui.ButtonDef

class InAppNotificationFragment(
        val notification: InAppNotification,
        val showUrl: (url: String) -> Unit,
        val showNigeriaSales: () -> Unit,
        val showStateAgents: () -> Unit) : RecyclerButtonDialogFragment() {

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
