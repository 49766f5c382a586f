/*
 * Card that shows a trainer's name beside their photo in one horizontal row. The holder builds a
 * text view taking two thirds of the width and a 120dp-high image view taking one third. On each
 * bind, loadContent fills the name and starts a Picasso load of the photo through a Target. That
 * Target is stored on the holder. If the first URL fails, a second load is tried with "-1"
 * inserted before ".jpg", and that load goes straight into the image view.
 */
package com.calrivan.lessons.ui.training

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calrivan.lessons.data.models.organization.trainer.Trainer
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.cards.core.AnkoCard
import com.calrivan.uls.core.ui.cards.core.AnkoCardHolder
import com.calrivan.uls.core.util.fontFitTextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent

class TrainerProfileCard(val trainer: Trainer) : AnkoCard<TrainerProfileCard.TrainerProfileHolder>(TrainerProfileHolder::class) {
    override fun createHolder(view: ViewGroup): TrainerProfileHolder = TrainerProfileHolder(view)

    /**
     * Runs on the holder, so textView, imageView and imageTarget refer to the views made in
     * constructViews.
     */
    override fun TrainerProfileHolder.loadContent() {
        textView.text = trainer.name
        textView.textColorResource = R.color.black
        // This instance is captured for the retry inside onBitmapFailed.
        val picasso = Picasso.get()
        // A custom Target is used so a failed load can retry with another URL instead of just
        // showing an error. Picasso holds a Target weakly, so the holder keeps it.
        Picasso.get().load(trainer.imageUrl).placeholder(com.calrivan.teachphonics.teachers.R.drawable.blank)
                .into(object : Target {
                    // While loading, the blank placeholder is shown; a null placeholder leaves the
                    // current image as it is.
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        placeHolderDrawable?.let {
                            imageView.setImageDrawable(it)
                        }
                    }

                    // For example, ".../smith.jpg" retries as ".../smith-1.jpg". A URL not ending
                    // in ".jpg" keeps its whole text and gets "-1.jpg" appended. This second load
                    // has no further fallback.
                    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        // fall back to the alternative "-1" variant of the image
                        picasso.load(trainer.imageUrl.removeSuffix(".jpg") + "-1.jpg").placeholder(com.calrivan.teachphonics.teachers.R.drawable.blank).into(imageView)
                    }

                    // The loaded bitmap is set directly, replacing the placeholder.
                    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                        imageView.setImageBitmap(bitmap)
                    }
                }.also { imageTarget = it })
    }

    class TrainerProfileHolder(itemView: View) : AnkoCardHolder(itemView,
    ) {
        lateinit var textView: TextView
        lateinit var imageView: ImageView
        /**
         * Reassigned on every bind, so only the most recent load's Target is held by this holder.
         */
        var imageTarget: Target? = null

        override fun _LinearLayout.constructViews() {
            orientation = LinearLayout.HORIZONTAL

            textView = fontFitTextView {
                textSize = 35f
                padding = 20
                gravity = Gravity.CENTER
            }.apply {
                // Width 0 with weight 2, against the image's weight 1, gives the text two thirds
                // of the row width.
                layoutParams = LinearLayout.LayoutParams(dip(0), wrapContent).apply {
                    gravity = Gravity.CENTER
                    weight = 2f
                }
            }

            imageView = imageView {
                // The image is scaled to fit its box and aligned to the end side, next to the
                // row's edge.
                scaleType = ImageView.ScaleType.FIT_END
                padding = 20
            }.apply {
                // A fixed 120dp height bounds the row's height regardless of the photo's size.
                layoutParams = LinearLayout.LayoutParams(dip(0), dip(120)).also {
                    it.weight = 1f
                }
            }
        }

        /**
         * White background, against which loadContent sets the name text to black.
         */
        override val bgColor: Int
            get() = com.calrivan.teachphonics.teachers.R.color.white
    }
}
