/*
 * Shows a full-screen, frameless dialog with a vertical list of cards from getCards() and an
 * optional footer button. The adapter is built once, and on every resume reloadCards swaps in a
 * fresh card list and rebinds the button from getButtonDefinition(). A button click runs
 * validateInput. If every card passes, input is persisted and the button's event fires. Otherwise
 * the list scrolls to the invalid card and an alert is shown.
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
import android.view.WindowManager
import android.widget.Button
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import com.calrivan.uls.core.ui.cards.core.CardsAdapter
import com.calrivan.uls.core.ui.cards.input.model.InputCard
import com.calrivan.uls.core.util.ui.ButtonDef
import com.calrivan.uls.core.util.ui.SnappingLinearLayoutManager

/**
 * Abstract screen for cards screens.
 */
abstract class RecyclerFooterButtonDialogFragment : DialogFragment() {

    open fun getButtonDefinition(): ButtonDef? = null
    open val style = DialogFragment.STYLE_NO_FRAME

    /**
     * Recycler view where the cards are inflated.
     */
    private var rView: RecyclerView? = null

    /**
     * Built lazily on first access in onViewCreated, so getCards runs then; reloadCards later
     * replaces the list through the cards setter.
     */
    val adapter: CardsAdapter<Card<out CardHolder>> by lazy { CardsAdapter(getCards()) }

    open val button: Button?
        get() = view?.findViewById<View>(R.id.footer_button) as? Button

    override fun getContext(): Context {
        // Throws if called while the fragment is not attached to a context.
        return super.getContext()!!
    }

    abstract fun getCards(): List<Card<out CardHolder>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the overridable style property here, so a subclass value must be available during
        // onCreate.
        setStyle(style, R.style.LoadingDialog)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen each time the fragment starts.
        dialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog.window.attributes.windowAnimations = R.style.DialogAnimations

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dialog_recycler_button, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**Setup the recycler view*/
        rView = view.findViewById<View>(R.id.recycler_view) as? RecyclerView
        rView?.layoutManager = SnappingLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rView?.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Cards and the footer button are rebuilt on every resume, so changes made while paused
        // are picked up.
        reloadCards()
    }

    open fun reloadCards() {
        adapter.cards = getCards()
        setupButton()
    }

    fun setupButton() {
        val button = this.button
        val buttonDefinition = getButtonDefinition()

        if (button != null) {
            // The button shows whenever a definition exists; the definition's visible flag below
            // then sets the final state, so a definition with visible false still hides it.
            button.visibility = if (buttonDefinition != null) View.VISIBLE else View.GONE
        }

        //Process existence of a button
        if (buttonDefinition != null) {

            //Set button content
            if (button != null) {
                button.visibility = if (buttonDefinition.visible) View.VISIBLE else View.GONE
            }
            if (button != null) {
                button.text = buttonDefinition.title
            }

            //Listen to clicks
            if (button != null) {
                // The click runs validation first, and the event fires only after validation
                // passes and card input is persisted.
                button.setOnClickListener({ validateInput { buttonDefinition.event.invoke() } })
            }
        }
    }

    open fun validateInput(inputValidated: () -> Unit) {
        // The keyboard is hidden before any card is checked.
        this.hideKeyboard()

        val invalidCard: InputCard<*>? = adapter.findInvalidCard()

        //no invalid card. Input has been validated.
        if (invalidCard == null) {

            //Persist
            adapter.persistCardInput()

            //Fire the event
            inputValidated.invoke()
        }

        /*
         * Invalid Input
         */
        else {

            //Scroll to the first invalid card
            scrollToCard(invalidCard)

            //Display alert regarding faulty input
            showAlertForInvalidInput(invalidCard)
        }
    }

    fun showKeyboard() {
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

    }

    protected fun scrollToCard(cardFactory: Card<out CardHolder>) {
        // indexOf compares by equality against adapter.cards and yields -1 when the card is not in
        // the list.
        val cardIndex = adapter.cards.indexOf(cardFactory)
        rView?.let { it.layoutManager?.smoothScrollToPosition(it, null, cardIndex) }
    }

}
