/*
 * Renders the category pill at the given index in a lazy row. The pill shows as selected when its
 * id equals the selected id.
 */
package com.galbetro.tvmega.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galbetro.tvmega.data.model.Category

@Composable
internal fun LazyItemScope.CategoriesRowItemContent(
    items: List<Category>,
    selectedCategoryId: Int?,
    onCategorySelected: (Int?) -> Unit,
    index: Int
) {
    // Throws if index is outside items, so the index must come from this same list.
    val category = items[index]
    CategoryPill(
        name = category.name,
        isSelected = selectedCategoryId == category.id,
        onClick = { onCategorySelected(category.id) }
    )
}
