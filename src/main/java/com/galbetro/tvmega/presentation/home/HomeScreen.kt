/*
 * Renders the home screen from HomeViewModel's state flow. User actions go back to the view model
 * (selectCategory, updateSearchQuery, fetchHomeData) or out through the three navigation
 * callbacks. The body picks one state in order: error with a retry button, then a loading spinner,
 * then the content. A category can be chosen from the drawer or from the top row, and both call
 * selectCategory. Each time the lifecycle resumes, focus is requested on the "all" item after a
 * short delay, which gives a remote control a starting point.
 */
package com.galbetro.tvmega.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.presentation.home.components.MatchBannerWebView
import com.galbetro.tvmega.ui.theme.GalbetroTheme
import com.galbetro.tvmega.utils.isTvDevice
import kotlinx.coroutines.launch

/**
 * Home: top bar, categories, hero channel, featured match, live count and the channels row, inside
 * a drawer that lists the categories.
 */
@Composable
fun HomeScreen(
    onChannelClick: (Int) -> Unit,
    onMatchesClick: () -> Unit,
    onMatchClick: (BannerMatch) -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // Recomposes whenever the view model emits a new state, so every branch below reads one
    // consistent snapshot.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Remembered so the device check runs once while this screen stays in composition, not on each
    // recomposition.
    val isTv = remember { isTvDevice(context) }
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // The same instance is attached to the "all" category item and targeted by the resume
    // observer, so it must stay remembered or the two would refer to different requesters.
    val firstItemFocusRequester = remember { FocusRequester() }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on lifecycleOwner, so a new owner gets a fresh observer registration.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) scope.launch { focusFirstItemAfterDelay(firstItemFocusRequester) }
        }
        // The observer is added here and handed to HomeScreenLifecycleDisposable together with the
        // owner it was registered on.
        lifecycleOwner.lifecycle.addObserver(observer)
        HomeScreenLifecycleDisposable(lifecycleOwner, observer)
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = GalbetroTheme.colors.surfaceDrawer) {
                // Each drawer entry is marked selected by comparing its id with
                // selectedCategoryId. A click selects the category first and then starts the close
                // animation.
                state.categories.forEach { category ->
                    NavigationDrawerItem(
                        label = { Text(category.name) },
                        selected = category.id == state.selectedCategoryId,
                        onClick = {
                            viewModel.selectCategory(category.id)
                            closeDrawer(scope, drawerState)
                        }
                    )
                }
            }
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The search text lives in the view model, so it is kept across recomposition and
            // edits go back through updateSearchQuery.
            HomeTopBar(
                onMenuClick = { openDrawer(scope, drawerState) },
                onMatchesClick = onMatchesClick,
                searchQuery = state.searchQuery,
                onSearchQueryChange = viewModel::updateSearchQuery,
                isTv = isTv
            )
            // The "all" entry sits ahead of the categories and carries the focus requester, so it
            // is the target of the resume focus.
            LazyRow(modifier = Modifier.padding(horizontal = 12.dp)) {
                item { CategoryAllItem(state.selectedCategoryId, viewModel::selectCategory, firstItemFocusRequester) }
                // Keys come from category ids, and Compose rejects duplicate keys in a lazy list,
                // so ids must be unique within state.categories.
                items(
                    count = state.categories.size,
                    key = CategoriesRowItemsKey({ it.id }, state.categories),
                    contentType = CategoriesRowItemsContentType(CategoriesRowItemsContentTypeDefault, state.categories)
                ) { index -> CategoriesRowItemContent(state.categories, state.selectedCategoryId, viewModel::selectCategory, index) }
            }
            when {
                // Error is checked before isLoading, so an error shows even while a load is still
                // flagged as running.
                state.error != null -> Column(
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(state.error.orEmpty(), color = GalbetroTheme.colors.liveRed)
                    // Retry re-runs fetchHomeData, the same load the view model uses to fill this
                    // state.
                    Button(onClick = viewModel::fetchHomeData) { Text("إعادة المحاولة") }
                }
                state.isLoading -> CircularProgressIndicator(
                    color = GalbetroTheme.colors.accent,
                    modifier = Modifier.align(Alignment.CenterHorizontally).padding(24.dp)
                )
                else -> {
                    // getOrNull turns an out-of-range index into no hero line instead of an
                    // exception. For example, activeHeroIndex 2 with two hero channels, or any
                    // index with an empty list, shows nothing.
                    state.heroChannels.getOrNull(state.activeHeroIndex)?.let { hero ->
                        Text(
                            "★ ${hero.channelName}",
                            color = GalbetroTheme.colors.onSurfacePrimary,
                            fontSize = if (isTv) 24.sp else 18.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.clickable { onChannelClick(hero.id) }.padding(horizontal = 16.dp)
                        )
                    }
                    // The banner reports only a URL, so the first banner match with the same
                    // streamUrl is opened. If none has it, the featured match is copied with that
                    // URL; for example, a URL found on no banner match opens the featured teams
                    // with the new stream.
                    state.featuredMatch?.let { match ->
                        MatchBannerWebView(match = match, onWatchClick = { url ->
                            onMatchClick(state.bannerMatches.firstOrNull { it.streamUrl == url } ?: match.copy(streamUrl = url))
                        })
                    }
                    // Shows state.liveCount as given, whichever category is selected.
                    Text(
                        "مباريات مباشرة: ${state.liveCount}",
                        color = GalbetroTheme.colors.liveRed,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    LazyRow(modifier = Modifier.padding(horizontal = 12.dp)) {
                        // Built once for this row and called for each index, so every channel's
                        // click reports its id to onChannelClick.
                        val itemContent = HorizontalChannelItemContent(state.channels) { onChannelClick(it.id) }
                        // Keyed by channel id, which must be unique within state.channels for the
                        // same reason as the categories row.
                        items(
                            count = state.channels.size,
                            key = HorizontalChannelItemsKey({ it.id }, state.channels),
                            contentType = HorizontalChannelItemsContentType(HorizontalChannelItemsContentTypeDefault, state.channels)
                        ) { index -> itemContent(this, index) }
                    }
                }
            }
        }
    }
}
