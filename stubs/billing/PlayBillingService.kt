/*
 * Stand-in for Google Play's billing service (IInAppBillingService), which the app's host here doesn't have. The real
 * anjlab BillingProcessor binds to it as it would to the Play Store on a phone. Billing is available and it knows the
 * app's products with a title and a price, but it answers unpaid: it owns no purchases and a purchase does not
 * complete. Only a test's own call to recordPurchase puts a purchase in it.
 */
package billing

import android.os.Bundle
import com.android.vending.billing.IInAppBillingService
import com.calrivan.lessons.data.models.config.LessonProduct
import org.json.JSONObject

class PlayBillingService : IInAppBillingService.Stub() {

    private val owned = mutableListOf<String>()

    /** The products the app asked to buy, in order, for tests to see that Buy reached billing. */
    val buyRequests = mutableListOf<String>()

    fun recordPurchase(productId: String) {
        owned.add(productId)
    }

    private fun ok() = Bundle().apply { putInt("RESPONSE_CODE", 0) }

    override fun isBillingSupported(apiVersion: Int, packageName: String?, type: String?) = if (type == "inapp") 0 else 3

    override fun isBillingSupportedExtraParams(apiVersion: Int, packageName: String?, type: String?, extraParams: Bundle?) =
            isBillingSupported(apiVersion, packageName, type)

    override fun getSkuDetails(apiVersion: Int, packageName: String?, type: String?, skusBundle: Bundle?): Bundle = ok().apply {
        val asked = skusBundle?.getStringArrayList("ITEM_ID_LIST") ?: arrayListOf()
        putStringArrayList("DETAILS_LIST", ArrayList(LessonProduct.values().filter { it.productID in asked }.map {
            val title = it.name.split("_").joinToString(" ") { word -> word.lowercase().replaceFirstChar(Char::uppercase) }
            JSONObject().put("productId", it.productID).put("type", "inapp").put("title", title)
                    .put("description", title).put("price", "£4.99").put("price_amount_micros", 4990000L)
                    .put("price_currency_code", "GBP").toString()
        }))
    }

    /** The purchase flow never completes: the buyer is reported as having cancelled it. */
    override fun getBuyIntent(apiVersion: Int, packageName: String?, sku: String?, type: String?, developerPayload: String?): Bundle {
        buyRequests.add(sku.toString())
        return Bundle().apply { putInt("RESPONSE_CODE", 1) }
    }

    override fun getBuyIntentExtraParams(apiVersion: Int, packageName: String?, sku: String?, type: String?,
                                         developerPayload: String?, extraParams: Bundle?) =
            getBuyIntent(apiVersion, packageName, sku, type, developerPayload)

    override fun getBuyIntentToReplaceSkus(apiVersion: Int, packageName: String?, oldSkus: MutableList<String>?, newSku: String?,
                                           type: String?, developerPayload: String?) = Bundle().apply { putInt("RESPONSE_CODE", 1) }

    override fun getPurchases(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?): Bundle = ok().apply {
        val ofType = if (type == "inapp") owned else listOf()
        putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(ofType))
        putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(ofType.map {
            JSONObject().put("productId", it).put("orderId", "order.$it").put("purchaseToken", "token.$it")
                    .put("packageName", packageName).put("purchaseState", 0).put("purchaseTime", 0L).toString()
        }))
        // In this stub every signature is empty, unlike Play, which signs each purchase's data.
        putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(ofType.map { "" }))
    }

    override fun getPurchaseHistory(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?,
                                    extraParams: Bundle?) = getPurchases(apiVersion, packageName, type, continuationToken)

    /**
     * This stub always answers 8 (item not owned), even for an owned purchase, unlike Play, which
     * consumes it and answers 0.
     */
    override fun consumePurchase(apiVersion: Int, packageName: String?, purchaseToken: String?) = 8

    override fun stub(apiVersion: Int, packageName: String?, type: String?) = 0
}
