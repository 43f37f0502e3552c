/*
 * Renders the leading pill that clears the category filter. It shows as selected only when no
 * category id is set, and clicking it reports null as the selection.
 */
package com.galbetro.tvmega.presentation.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

@Composable
internal fun LazyItemScope.CategoryAllItem(
    selectedCategoryId: Int?,
    onCategorySelected: (Int?) -> Unit,
    firstItemFocusRequester: FocusRequester
) {
    // The shared focus requester is attached here so that this pill can be the one given initial
    // focus.
    CategoryPill(
        name = "كل القنوات",
        isSelected = selectedCategoryId == null,
        onClick = { onCategorySelected(null) },
        modifier = Modifier.focusRequester(firstItemFocusRequester)
    )
}
