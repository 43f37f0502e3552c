/*
 * Shows an animated splash screen, then leaves it through an app-open ad or straight to home. One
 * LaunchedEffect runs the sequence: it fades the content in over 1000 ms, waits 2500 ms, then
 * passes the onNavigateToHome call to the ad manager as its callback. If the context is not an
 * Activity, it calls onNavigateToHome directly. A separate infinite transition pulses the logo
 * glow for as long as the screen is composed.
 */
package com.galbetro.tvmega.presentation.splash

import android.app.Activity
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbetro.tvmega.MainApplication
import com.galbetro.tvmega.R
import com.galbetro.tvmega.ui.theme.GalbetroTheme
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(onNavigateToHome: () -> Unit) {
    // Remembered so the fade progress survives recomposition. It starts at 0, so the column stays
    // invisible until the effect begins animating, and the alpha modifier on the column reads its
    // value on every frame.
    val alphaAnim = remember { Animatable(0f) }
    val context = LocalContext.current

    // Keyed on Unit, so it runs once each time the screen enters composition, and its coroutine is
    // cancelled if the screen leaves. animateTo suspends until the fade ends, so the delay starts
    // afterwards: about 3500 ms pass before the ad or navigation step.
    LaunchedEffect(Unit) {
        alphaAnim.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 1000, easing = FastOutSlowInEasing)
        )
        delay(2500)
        
        // LocalContext can be a wrapper rather than an Activity. In that case as? yields null and
        // the else branch navigates at once, with no ad.
        val activity = context as? Activity
        val appOpenAdManager = MainApplication.appOpenAdManager
        if (activity != null) {
            // In this branch, leaving the splash depends entirely on the ad manager invoking this
            // lambda, because the screen itself never calls onNavigateToHome here.
            appOpenAdManager.showAdIfAvailable(activity) {
                onNavigateToHome()
            }
        } else {
            onNavigateToHome()
        }
    }

    // Animated Glow Effect for the Logo
    val infiniteTransition = rememberInfiniteTransition(label = "SplashGlow")
    // Swings from 0.4 to 0.9 and back, 1300 ms each way, for a full cycle of 2600 ms. It runs
    // regardless of the fade-in state.
    val glowAlpha by infiniteTransition.animateFloat(
        initialValue = 0.4f,
        targetValue = 0.9f,
        animationSpec = infiniteRepeatable(
            animation = tween(1300, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = "SplashGlowAlpha"
    )

    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(
                    listOf(
                        MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
                        MaterialTheme.colorScheme.background
                    )
                )
            )
    ) {
        // Alpha on the whole column makes the logo, glow and texts fade in together. The glow's
        // own alpha is applied on top of this one.
        Column(
            modifier = Modifier
                .alpha(alphaAnim.value)
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Large Premium Logo with Glowing Background Shadow
            Box(contentAlignment = Alignment.Center) {
                // The glow box is 190dp behind a 170dp logo, which leaves 10dp of glow on each
                // side. Elevation follows glowAlpha, from 12dp at 0.4 to 27dp at 0.9. The
                // gradient's centre alpha is glowAlpha × 0.25, ranging from 0.1 to 0.225.
                Box(
                    modifier = Modifier
                        .size(190.dp)
                        .shadow(
                            elevation = (30 * glowAlpha).dp,
                            shape = RoundedCornerShape(24.dp),
                            ambientColor = GalbetroTheme.colors.accent.copy(alpha = glowAlpha),
                            spotColor = GalbetroTheme.colors.accent.copy(alpha = glowAlpha)
                        )
                        .background(
                            brush = Brush.radialGradient(
                                colors = listOf(
                                    GalbetroTheme.colors.accent.copy(alpha = glowAlpha * 0.25f),
                                    Color.Transparent
                                )
                            ),
                            shape = RoundedCornerShape(24.dp)
                        )
                )
                // Crop fills the full 170dp square before clipping, so the image is never
                // letterboxed. Its 22dp corners sit inside the glow's 24dp corners.
                Image(
                    painter = painterResource(R.drawable.logo),
                    contentDescription = "GALBETRO TV Logo",
                    modifier = Modifier
                        .size(170.dp)
                        .clip(RoundedCornerShape(22.dp)),
                    contentScale = ContentScale.Crop
                )
            }
            
            Spacer(Modifier.height(36.dp))

            // Brand Title & Statement
            Text(
                "GALBETRO TV",
                color = GalbetroTheme.colors.accent,
                fontSize = 38.sp,
                fontWeight = FontWeight.Black,
                letterSpacing = 5.sp
            )
            
            Spacer(Modifier.height(8.dp))
            
            Text(
                "WORLD CUP 2026 EDITION",
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 2.sp
            )
            
            Spacer(Modifier.height(24.dp))
            
            // Limited to 85% of the available width so the long paragraph wraps into centred
            // lines. The 26sp line height spaces those wrapped lines apart.
            Text(
                "مرحباً بكم في GALBETRO TV — وجهتكم الاستثنائية لمتابعة أقوى مباريات بطولة كأس العالم 2026 وبث القنوات المتميزة بأعلى جودة ودون أي تقطيع!",
                modifier = Modifier.fillMaxWidth(0.85f),
                color = Color.White.copy(alpha = 0.85f),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp
            )
            
            Spacer(Modifier.height(48.dp))
            
            // This label is static text and is not tied to any actual loading progress.
            Text(
                "تهيئة خوادم البث الآمنة...",
                color = Color.White.copy(alpha = 0.4f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Light
            )
        }
    }
}
