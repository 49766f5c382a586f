/*
 * Base for full-screen dialogs that show cards in a vertical RecyclerView, optionally followed by
 * a Cancel/confirm row. Subclasses supply the cards and an optional button definition, and both
 * are read lazily the first time adapter is used, at the latest in onViewCreated. Pressing confirm
 * goes through validateInput, so the definition's event runs only after every card passes and the
 * input is persisted.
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
import com.calrivan.uls.core.util.ui.ButtonDef
import com.calrivan.uls.core.util.ui.SnappingLinearLayoutManager

abstract class RecyclerButtonDialogFragment : DialogFragment() {

    open val style = STYLE_NO_FRAME
    abstract fun getButtonDefinition(): ButtonDef?
    abstract fun getCards(): List<Card<out CardHolder>>

    /**
     * Built once, on first access, and the button row always comes after the subclass cards: with
     * three cards, the row sits at position 3.
     */
    val adapter by lazy {
        CardsAdapter(getCards() + buttonCard)
    }

    // Cancel/confirm row appended below the cards when a button definition is given
    private val buttonCard by lazy {
        // A null definition gives an empty list, so no row is added and getButton returns null.
        // Because lazy keeps this one instance, reloadCards reuses the same row.
        getButtonDefinition()?.let {
            listOf(
                SaveCancelRow(
                    ButtonDef("Cancel", { dismiss() }),
                    ButtonDef(it.title, { validateInput { it.event() } }))
            )
        } ?: listOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialog)
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart, when the dialog window exists, and it stretches the dialog to
        // fill the screen.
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
    }

    /**
     * The non-null assertion throws if this is called while the fragment is detached.
     */
    override fun getContext(): Context = super.getContext()!!

    fun reloadCards() {
        // Replaces the cards with the current list, keeping the button row built for the adapter.
        adapter.cards = getCards() + buttonCard
    }

    fun showKeyboard() {
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
    /**
     * This is open so subclasses can change the check. The default persists card input before
     * calling inputValidated, and does so only when the adapter reports no invalid card.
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
        // rView stays null until onViewCreated, so an earlier call scrolls nothing.
        rView?.let {
            it.layoutManager?.smoothScrollToPosition(it, null, cardPosition)
        }
    }

    fun getButton(): Button? {
        // Takes the first SaveCancelRow in the current list, and returns null when that row has no
        // holder.
        return adapter.cards.filterIsInstance<SaveCancelRow>().firstOrNull()?.holder?.saveButton
    }
}
