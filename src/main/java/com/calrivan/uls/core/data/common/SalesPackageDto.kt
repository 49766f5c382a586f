/*
 * Immutable value holder that groups a sales package's title, HTML description, products and
 * trainings packages, operating and future states, future-state page and analytics key.
 */
package com.calrivan.uls.core.data.common

data class SalesPackageDto(
    val title: String,
    val descriptionHtml: String,
    val productsPackage: ProductsPackageDto,
    val operatingStates: List<OperatingStateDto>,
    val futureStates: List<FutureStateDto>,
    val trainingsPackage: TrainingsPackageDto,
    val futureStatePage: FutureStatePageTemplateDto,
    val analyticsKey: String,
)
