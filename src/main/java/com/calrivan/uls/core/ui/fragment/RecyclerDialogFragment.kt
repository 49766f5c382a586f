/*
 * Base for full-screen card-list dialogs that also serve as a coroutine scope bound to the
 * fragment's life. onCreate makes a fresh Job, coroutineContext pairs it with the main dispatcher,
 * and onDestroy cancels it. Coroutines launched here therefore run on the main thread and stop
 * when the fragment is destroyed. Cards are read from getCards when the adapter is first used and
 * again on reloadCards, and viewCreated runs once the list has its adapter.
 */
package com.calrivan.uls.core.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button

import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.core.CardsAdapter
import com.calrivan.uls.core.ui.cards.reusable.SaveCancelRow
import com.calrivan.uls.core.util.ui.SnappingLinearLayoutManager

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class RecyclerDialogFragment : DialogFragment(), CoroutineScope {

    open fun viewCreated() = Unit

    /**
     * Assigned in onCreate, so reading coroutineContext before then throws, because this lateinit
     * property is not yet initialized.
     */
    lateinit var job: Job

    abstract fun getCards(): List<Card<out CardHolder>>
    /**
     * When true, every onPause dismisses the dialog.
     */
    abstract val dismissOnPause: Boolean

    open val style = DialogFragment.STYLE_NO_FRAME

    val adapter by lazy {
        CardsAdapter(getCards().filterNotNull())
    }

    override fun getContext(): Context = super.getContext()!!

    /**
     * As a getter, this combines the current job on each read. After onDestroy cancels that job,
     * coroutines launched in this scope will not run.
     */
    override val coroutineContext: CoroutineContext get() {
        return Dispatchers.Main + job
    }

    override fun onPause() {
        super.onPause()
        if (dismissOnPause) {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any coroutines still active in this scope when the fragment is destroyed.
        job.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LoadingDialog)
    }

    override fun onStart() {
        super.onStart()
        dialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window.attributes.windowAnimations = R.style.DialogAnimations
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dialog_recycler, container, false)
    }

    private var rView: RecyclerView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_PROGRESS)
        rView = view.findViewById(R.id.recycler_view) as RecyclerView
        rView?.layoutManager = SnappingLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rView?.adapter = adapter
        // Called last, so subclass code here finds the list already holding its adapter.
        viewCreated()
    }

    fun reloadCards() {
        adapter.cards = getCards().filterNotNull()
    }

    fun showKeyboard() {
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
    /**
     * When the adapter reports no invalid card, input is persisted and then inputValidated runs.
     * Otherwise the list scrolls to that card and an alert is shown.
     */
    open fun validateInput(inputValidated: () -> Unit) {
        hideKeyboard()
        val card = adapter.findInvalidCard()
        if (card == null) {
            adapter.persistCardInput()
            inputValidated()
        } else {
            scrollToCard(card)
            showAlertForInvalidInput(card)
        }
    }

    protected fun scrollToCard(cardFactory: Card<out CardHolder>) {
        val cardPosition = adapter.cards.indexOf(cardFactory)
        rView?.let {
            it.layoutManager?.smoothScrollToPosition(it, null, cardPosition)
        }
    }

    fun getButton(): Button? {
        // No button row is appended in this class, so this returns a button only if getCards
        // itself includes a SaveCancelRow.
        return adapter.cards.filterIsInstance<SaveCancelRow>().firstOrNull()?.holder?.saveButton
    }


}
