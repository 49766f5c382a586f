/*
 * Sets up billing and content before the first screen, then routes purchases. onCreate builds the
 * processor and the models, and places HomeFragment only on a fresh start. Each purchase the
 * processor reports is matched to a LessonProduct, recorded with PermissionManager and announced
 * on Messi.bus. Activity results go to the processor first, and onDestroy ends the subscriptions
 * and releases the processor.
 */
package com.calrivan.lessons.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.calrivan.lessons.data.models.ModelInitialization
import com.calrivan.lessons.data.models.config.LessonProduct
import com.calrivan.lessons.services.Messi
import com.calrivan.lessons.services.PermissionManager
import com.calrivan.lessons.ui.home.HomeFragment
import com.calrivan.teachphonics.teachers.R
import rx.subscriptions.CompositeSubscription

/**
 * The app's one activity: it loads the content, holds the billing processor and the screens' subscriptions, and shows
 * HomeFragment in the container that pushFragment / replaceFragment use.
 */
class MainActivity : AppCompatActivity(), BillingProcessor.IBillingHandler {

    var bp: BillingProcessor? = null
    /**
     * Set to null in onDestroy after unsubscribing, so any later use finds null rather than a
     * finished bag.
     */
    var subscriptionBag: CompositeSubscription? = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // No licence key is held by the app, so none is given.
        bp = BillingProcessor(this, null, this)
        ModelInitialization.createModels(this)
        // After recreation the fragment manager restores HomeFragment itself, so replacing it
        // again would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fullscreen_fragment_container, HomeFragment(), HomeFragment::class.java.simpleName)
                    .commit()
        }
    }

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        // A product id that matches no LessonProduct is ignored: nothing is enabled and no event
        // is posted.
        LessonProduct.values().firstOrNull { it.productID == productId }?.let {
            PermissionManager.productPurchased(it)
            Messi.bus.post(Messi.ProductPurchased())
        }
    }

    override fun onPurchaseHistoryRestored() {}

    override fun onBillingError(errorCode: Int, error: Throwable?) {}

    override fun onBillingInitialized() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The processor gets the first claim on a result; the superclass handles it only when bp
        // is null or the processor returns false.
        if (bp?.handleActivityResult(requestCode, resultCode, data) != true) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        subscriptionBag?.unsubscribe()
        subscriptionBag = null
        bp?.release()
        super.onDestroy()
    }
}
