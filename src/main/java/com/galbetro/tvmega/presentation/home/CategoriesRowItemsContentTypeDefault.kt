package com.galbetro.tvmega.presentation.home

/**
 * Always yields null, so every item shares the one default content type.
 */
internal val CategoriesRowItemsContentTypeDefault: (Any) -> Any? = { null }
