/*
 * Hosts the app's whole Compose navigation graph in one activity, turning each screen's callbacks
 * into route navigations. Splash is the start destination and pops itself when it moves on, so
 * Back from home does not return to splash. Channels open the player by integer id through
 * channelId, while matches go through openMatch with an encoded stream URL, a "home - away" name
 * and a league logo. The player route declares all four as optional query arguments, so either
 * form matches it, and an argument that is not passed keeps its default.
 */
package com.galbetro.tvmega

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.presentation.home.HomeScreen
import com.galbetro.tvmega.presentation.matches.MatchesScreen
import com.galbetro.tvmega.presentation.player.PlayerScreen
import com.galbetro.tvmega.presentation.splash.SplashScreen
import com.galbetro.tvmega.ui.theme.GalbetroTvTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * The app's one activity: splash → home; home → matches; home and matches → player.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            GalbetroTvTheme {
                // Remembered so the same controller and back stack survive recomposition of the
                // content.
                val navController = rememberNavController()
                NavHost(navController = navController, startDestination = "splash") {
                    composable("splash") {
                        // popUpTo("splash") with inclusive = true removes splash itself from the
                        // back stack before home is pushed.
                        SplashScreen(onNavigateToHome = {
                            navController.navigate("home") { popUpTo("splash") { inclusive = true } }
                        })
                    }
                    composable("home") {
                        HomeScreen(
                            onChannelClick = { navController.navigate("player?channelId=$it") },
                            onMatchesClick = { navController.navigate("matches") },
                            onMatchClick = navController::openMatch
                        )
                    }
                    composable("matches") {
                        // Back pops this entry off the stack, and the match callback is the same
                        // openMatch that home uses, so a match opens identically from either
                        // screen.
                        MatchesScreen(onBack = { navController.popBackStack() }, onMatchClick = navController::openMatch)
                    }
                    // Query-style arguments are all optional: channelId defaults to 0 and the
                    // strings to null, so a match navigation, which sets no channelId, reads
                    // channelId as 0.
                    composable(
                        "player?channelId={channelId}&stream_url={stream_url}&channel_name={channel_name}&channel_logo={channel_logo}",
                        arguments = listOf(
                            navArgument("channelId") { type = NavType.IntType; defaultValue = 0 },
                            navArgument("stream_url") { type = NavType.StringType; nullable = true },
                            navArgument("channel_name") { type = NavType.StringType; nullable = true },
                            navArgument("channel_logo") { type = NavType.StringType; nullable = true }
                        )
                    ) {
                        // Only the back callback is passed here; the route arguments are not
                        // handed to PlayerScreen as parameters.
                        PlayerScreen(onBack = { navController.popBackStack() })
                    }
                }
            }
        }
    }
}

// A match plays as a direct stream, named after its teams.
private fun NavController.openMatch(match: BannerMatch) = navigate(
    "player?stream_url=${Uri.encode(match.streamUrl.orEmpty())}" +
        "&channel_name=${Uri.encode("${match.homeTeam} - ${match.awayTeam}")}" +
        "&channel_logo=${Uri.encode(match.leagueLogo.orEmpty())}"
)
