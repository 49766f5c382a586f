/*
 * Shows an in-app purchase offer as a card with a title, a description, a preview image over a
 * colour fill and a preview button that can only be used a limited number of times. The number of
 * previews taken is stored in SharedPreferences and read again on every bind, so all instances
 * share one counter. Tapping the button or the card adds one to the counter and then runs the
 * preview callback.
 */
package com.calrivan.lessons.ui.game.tab

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.ui.cards.core.Card
import com.calrivan.uls.core.ui.cards.core.CardHolder
import org.jetbrains.anko.backgroundColorResource

class GamesIAPCard(val title: String,
                   val description: String,
                   val backgroundColor: Int,
                   val previewImageID: Int,
                   val previewCallback: (() -> Unit)?): Card<GamesIAPCard.Holder>(Holder::class) {
    override val layoutId: Int = R.layout.card_iap_purchase

    override fun createHolder(view: ViewGroup): Holder = Holder(view)

    class Holder(itemView: View): CardHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title_text_view)
        val descriptionView: TextView = itemView.findViewById(R.id.description_text_view)
        val previewImageView: ImageView = itemView.findViewById(R.id.preview_image_view)
        val purchaseButton: Button = itemView.findViewById(R.id.purchase_button)
        val previewButton: Button = itemView.findViewById(R.id.preview_button)
    }

    /**
     * Every instance uses this one key in the same preferences file, so previewing one game lowers
     * the count left for any other.
     */
    private val prefsKey: String
        get() = "PREVIEWS_TAKEN"
    private val numPreviews: Int
        get() = 3

    private fun getPrefs(context: Context): SharedPreferences
            = context.getSharedPreferences(GamesIAPCard::class.java.simpleName, Context.MODE_PRIVATE)

    /**
     * With 1 preview stored, 3 - 1 = 2. The result reaches 0 once three previews have been taken.
     */
    private fun getRemainingPreviews(context: Context): Int
            = numPreviews - getPrefs(context).getInt(prefsKey, 0)

    fun incrementPreviews(context: Context) {
        getPrefs(context).edit()
                .putInt(prefsKey, getPrefs(context).getInt(prefsKey, 0) + 1)
                .apply()
    }

    override fun Holder.loadContent() {
        titleView.text = title
        descriptionView.text = description
        // This setter takes a colour resource ID, so backgroundColor must be an R.color value.
        previewImageView.backgroundColorResource = backgroundColor

        val buttonRow = purchaseButton.parent as? LinearLayout?
        (buttonRow?.layoutParams as? LinearLayout.LayoutParams)?.setMargins(0, 0, 0, 0)

        previewImageView.visibility = View.VISIBLE
        previewImageView.setImageDrawable(context.resources.getDrawable(previewImageID))
        purchaseButton.visibility = View.GONE
        // Only a limited number of previews are offered before purchase
        if (getRemainingPreviews(context) > 0 && previewCallback != null) {
            previewButton.visibility = View.VISIBLE
            previewButton.text = "Preview (${getRemainingPreviews(context)} Remaining)"
            // The count is saved before the callback runs, so a preview that navigates away is
            // still recorded. The label text only changes on the next bind.
            previewButton.setOnClickListener {
                incrementPreviews(context)
                previewCallback.invoke()
            }
            itemView.setOnClickListener {
                incrementPreviews(context)
                previewCallback.invoke()
            }
        }
    }
}
