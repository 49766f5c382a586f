/*
 * Records and checks which lesson products the user may use. setupPermission must run first,
 * because it stores the application context that the lazy preferences and the package-name check
 * read. Purchases are saved as one true flag per product ID, either one at a time by
 * productPurchased or in bulk by checkProductsPurcashed after syncing with the billing processor.
 * isProductEnabled then reads those flags along with the country config and the IAP switch.
 */
package com.calrivan.lessons.services

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.anjlab.android.iab.v3.BillingProcessor
import com.calrivan.lessons.data.models.config.Config
import com.calrivan.lessons.data.models.config.LessonProduct

/**
 * Class to help with manage who can see what
 */
@SuppressLint("StaticFieldLeak")
object PermissionManager {
    private var iapEnabled = false
    private var context: Context? = null
    /**
     * The preferences are resolved once, on first access. If setupPermission has not run yet,
     * context!! throws.
     */
    private val sharedPrefs: SharedPreferences by lazy {
        context!!.getSharedPreferences(PermissionManager::class.java.simpleName, Context.MODE_PRIVATE)
    }

    fun setupPermission(context: Context, iap: Boolean) {
        PermissionManager.context = context.applicationContext
        this.iapEnabled = iap
    }

    fun productPurchased(product: LessonProduct) {
        // The key is the product ID. Nothing here ever writes false, so a recorded purchase stays
        // enabled.
        sharedPrefs.edit().putBoolean(product.productID, true).commit()
    }

    /**
     * Checks run from cheapest to costliest: country feature, IAP disabled, a package name ending
     * in "pro", a stored purchase, then any pack that includes this product, checked recursively.
     */
    fun isProductEnabled(lessonProduct: LessonProduct): Boolean {
        if (Config.country().featureEnabled(lessonProduct)) {
            return true
        }
        if (!iapEnabled) {
            return true
        }
        context?.let {
            if (it.packageName.endsWith("pro")) {
                return true
            }
        }
        if (sharedPrefs.getBoolean(lessonProduct.productID, false)) {
            return true
        }
        return LessonProduct.values().any { it.parentProducts.contains(lessonProduct) && isProductEnabled(it) }
    }

    fun checkProductsPurcashed(bp: BillingProcessor?): List<LessonProduct>? {
        // Returns null when bp is null or loading owned purchases fails. Returns an empty list
        // when loading succeeds but nothing is owned.
        if (bp?.loadOwnedPurchasesFromGoogle() ?: false) {
            val list = mutableListOf<LessonProduct>()
            for (product in LessonProduct.values()) {
                if (bp?.isPurchased(product.productID) ?: false) {
                    productPurchased(product)
                    list.add(product)
                }
            }
            // ProductPurchased is posted only when at least one owned product was found.
            if (list.isNotEmpty()) {
                Messi.bus.post(Messi.ProductPurchased())
            }
            return list
        }
        return null
    }
}
