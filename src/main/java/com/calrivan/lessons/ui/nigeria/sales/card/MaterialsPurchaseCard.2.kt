package com.calrivan.lessons.ui.nigeria.sales.card

import android.content.Context
import android.widget.ImageView
import com.calrivan.lessons.services.UpdateableFile
import com.calrivan.teachphonics.teachers.R
import com.calrivan.uls.core.data.api.Api
import com.calrivan.uls.core.data.api.LessonsApi
import com.calrivan.uls.core.data.common.SalesPackageDto
import com.calrivan.uls.core.util.FileUtils
import com.squareup.picasso.Picasso
import rx.Observable

// Stores each fetched package and falls back to the stored copy when the request fails.
fun LessonsApi.fetchSalesPackageWithCaching(context: Context): Observable<SalesPackageDto> =
        Api.lessons.getSalesPackage()
                .map {
                    // The JSON is written before the value is passed on, so a later failed request
                    // can read this copy back.
                    UpdateableFile.NIGERIA_SALES_PACKAGE_V1.store(Api.gson.toJson(it), context)
                    it
                }
                .onErrorReturn {
                    // If nothing was ever stored, this fallback depends on what load and fromJson
                    // return for missing data.
                    val json = UpdateableFile.NIGERIA_SALES_PACKAGE_V1.load(context)
                    Api.gson.fromJson(json, SalesPackageDto::class.java)
                }

internal fun ImageView.loadLocallyThenRemotely(imageName: String) {
    with(Picasso.get()) {
        // A drawable bundled under the same name wins over the network copy.
        val builder = if (FileUtils.drawableExistsForFileName(imageName, context))
            load(FileUtils.drawableRefForFileName(imageName, context))
        else
            load(awsURL(imageName))
        // Both sources share the same error image.
        builder
                .error(R.drawable.promo_teacher_pupil_books)
                .into(this@loadLocallyThenRemotely)
    }
}

internal fun awsURL(imageName: String) =
        "https://assets.example/adverts/$imageName.jpg"
