/*
 * Shows the active matches grouped into league sections from MatchesViewModel's uiState, with
 * back, a live count and refresh in the top bar. The body picks, in order, an error with a retry
 * button, three shimmer placeholders, or the section list. The placeholders appear only while
 * loading when no sections exist yet, so a refresh with sections already on screen keeps them
 * visible. A click on a match whose stream URL is null or blank shows a snackbar message instead
 * of calling onMatchClick.
 */
package com.galbetro.tvmega.presentation.matches

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.ui.theme.GalbetroTheme
import kotlinx.coroutines.launch

/**
 * The league sections of the active matches; a match with a stream URL opens it, one without says
 * so in the snackbar.
 */
@Composable
fun MatchesScreen(
    onBack: () -> Unit,
    onMatchClick: (BannerMatch) -> Unit,
    viewModel: MatchesViewModel = hiltViewModel()
) {
    // Recomposes on each new uiState, and the branches below read this one snapshot.
    val state by viewModel.uiState.collectAsState()
    // Remembered so the host, and any snackbar it is showing, survive recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // Showing a snackbar suspends, so the click handler launches it on this composition-bound
    // scope.
    val scope = rememberCoroutineScope()
    val sections = state.leagueSections
    // Rebuilt on each composition from the two theme colours. It is one static gradient shared by
    // every placeholder card.
    val shimmerBrush = Brush.linearGradient(listOf(GalbetroTheme.colors.shimmerBase, GalbetroTheme.colors.shimmerHighlight))

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "رجوع", tint = GalbetroTheme.colors.accent)
                }
                Text("المباريات", color = GalbetroTheme.colors.onSurfacePrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                // The live count is taken from the state as given and is not derived from the
                // sections shown here.
                Text("مباشر: ${state.liveCount}", color = GalbetroTheme.colors.liveRed)
                // Refresh and the retry button below call separate view model methods.
                IconButton(onClick = viewModel::refresh) {
                    Icon(Icons.Default.Refresh, contentDescription = "تحديث", tint = GalbetroTheme.colors.accent)
                }
            }
        }
    ) { padding ->
        when {
            // The error branch wins over loading, so a failed refresh replaces the list with the
            // message even when sections exist.
            state.error != null -> Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(state.error.orEmpty(), color = GalbetroTheme.colors.liveRed)
                Button(onClick = viewModel::retry) { Text("إعادة المحاولة") }
            }
            // Both conditions are needed: with isLoading true and two sections already loaded,
            // this branch is skipped and the else branch keeps them on screen.
            state.isLoading && sections.isEmpty() -> LazyColumn(Modifier.padding(padding)) {
                val shimmerItem = ShimmerLeagueItem(shimmerBrush)
                // Always exactly three placeholders, whatever number of sections later arrives.
                items(count = 3) { index -> shimmerItem(this, index) }
            }
            else -> LazyColumn(Modifier.padding(padding)) {
                // Null, empty and whitespace-only stream URLs all take the snackbar path, so
                // onMatchClick only ever receives a match with a non-blank streamUrl.
                val itemContent = MatchesItemContent(sections) { match ->
                    if (match.streamUrl.isNullOrBlank()) {
                        scope.launch { showUnavailableMatchMessage(snackbarHostState) }
                    } else {
                        onMatchClick(match)
                    }
                }
                // Keyed by leagueName, so league names must be unique across sections; lazy lists
                // reject a duplicate key.
                items(
                    count = sections.size,
                    key = MatchesItemKey({ it.leagueName }, sections),
                    contentType = MatchesItemContentType(MatchesDefaultItemContentType, sections)
                ) { index -> itemContent(this, index) }
            }
        }
    }
}
