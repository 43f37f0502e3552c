/*
 * Builds the full-screen video player screen and its two pick-list dialogs, drawing every value
 * from the PlayerViewModel state and sending user actions back to it as PlayerEvent objects. While
 * PlayerScreen is composed, it takes over the host window: it hides the system bars, forces
 * landscape and keeps the screen on, then undoes these changes on disposal. Taps, swipes and
 * remote keys flow through GestureHandler into controlsVisible, lastInteractionTime and the two
 * menu flags. Those values drive an auto-hide timer and move focus between the controls overlay
 * and an invisible focusable layer.
 */
package com.galbetro.tvmega.presentation.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.galbetro.tvmega.ui.theme.GalbetroTheme
import kotlinx.coroutines.delay

/**
 * شاشة المشغل
 * - إخفاء أزرار التحكم تلقائياً بعد 4 ثوانٍ من عدم التفاعل.
 * - التنقل بين القنوات والإزاحة عبر مفاتيح DPAD عند إخفاء الأزرار.
 */
@Composable
fun PlayerScreen(
    onBack: () -> Unit,
    viewModel: PlayerViewModel = hiltViewModel()
) {
    // The context is read once per composition and is used only to reach the hosting Activity's
    // window.
    val context = LocalContext.current
    // تحويل الـ Context إلى Activity لاستخدام دوال Window
    val activity = context as? Activity

    // Each new state emitted by the ViewModel recomposes the screen, so the gestures, the overlay
    // and the dialogs always read the latest values.
    val uiState by viewModel.state.collectAsState()

    // مستقبل التركيز للشاشة عند إخفاء الأزرار، وآخر لأزرار التحكم
    val invisibleFocusRequester = remember { FocusRequester() }
    // Handed to the overlay as playPauseFocusRequester, so focus lands on that control when the
    // controls appear.
    val controlsFocusRequester = remember { FocusRequester() }

    // تتبع وقت آخر تفاعل للمؤقت
    var lastInteractionTime by remember { mutableStateOf(System.currentTimeMillis()) }
    var controlsVisible by remember { mutableStateOf(true) }
    // The MutableState object is kept, not just its value, so the overlay can open the speed menu
    // by writing to the same state this screen reads.
    val speedMenuState = remember { mutableStateOf(false) }
    var showSpeedMenu by speedMenuState
    // The overlay opens this menu through subtitleMenuState, and choosing a track or dismissing
    // closes it.
    val subtitleMenuState = remember { mutableStateOf(false) }
    var showSubtitleMenu by subtitleMenuState

    // 1. نظام المؤقت لإخفاء الأزرار بعد 4 ثوانٍ من عدم النشاط
    LaunchedEffect(controlsVisible, lastInteractionTime) {
        if (controlsVisible) {
            // The effect is keyed on lastInteractionTime, so any key event restarts this delay.
            // For example, keys pressed at 0 s and 3 s hide the controls at 7 s, not 4 s. Taps
            // change controlsVisible, which also restarts the effect.
            delay(4000) // 4 seconds
            controlsVisible = false
        }
    }

    // 2. نقل التركيز عند إظهار الأزرار أو إخفائها
    LaunchedEffect(controlsVisible) {
        if (controlsVisible) {
            // The wait gives the overlay time to compose and attach controlsFocusRequester.
            // Requesting focus through a requester that is not attached throws, and the empty
            // catch swallows that case.
            delay(150) // تأخير بسيط قبل طلب التركيز
            try {
                controlsFocusRequester.requestFocus()
            } catch (e: Exception) { }
        } else {
            // إعادة التركيز إلى الشاشة عند إخفاء الأزرار
            try {
                // invisibleFocusRequester is attached only while the controls are hidden, so
                // remote keys reach the focusable layer only then.
                invisibleFocusRequester.requestFocus()
            } catch (e: Exception) { }
        }
    }

    // 3. طلب التركيز الأولي بعد التحميل
    LaunchedEffect(Unit) {
        delay(300)
        // controlsVisible starts as true, so this initial request acts only if the controls were
        // already hidden within the first 300 ms.
        if (!controlsVisible) {
            try { invisibleFocusRequester.requestFocus() } catch(e:Exception){}
        }
    }

    // إدارة دورة حياة الشاشة (Lifecycle)
    DisposableEffect(Unit) {
        // The orientation is captured before it is overridden, so onDispose can restore it.
        // UNSPECIFIED is the fallback when there is no Activity.
        val previousOrientation = activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        if (activity != null) {
            val window = activity.window
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)

            // إخفاء شريط الحالة والملاحة
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            // With this behaviour, a swipe shows the bars only for a moment, and they hide again
            // without the app showing them.
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

            // إجبار الوضع الأفقي
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

            // منع إطفاء الشاشة
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Undoes each window change above when the screen leaves composition. Orientation goes back
        // to what it was before the player, and a swiped brightness back to the system's.
        onDispose {
            // With no Activity there is nothing to restore, because nothing was changed.
            activity?.window?.let {
                WindowInsetsControllerCompat(it, it.decorView).show(WindowInsetsCompat.Type.systemBars())
                activity.requestedOrientation = previousOrientation
                it.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                it.attributes = it.attributes.apply { screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE }
            }
        }
    }

    // معالجة زر الرجوع
    BackHandler(onBack = onBack)

    // ── Layout and Actions ──
    // ── 1. Gestures (Tap, Swipe Brightness, Swipe Volume) ──
    GestureHandler(
        onTap = { controlsVisible = !controlsVisible },
        onDoubleTapLeft = { viewModel.onEvent(PlayerEvent.SeekBackward) },
        onDoubleTapRight = { viewModel.onEvent(PlayerEvent.SeekForward) },
        currentVolume = uiState.volume,
        onVolumeChanged = { viewModel.onEvent(PlayerEvent.SetVolume(it)) },
        currentBrightness = uiState.brightness,
        onBrightnessChanged = {
            viewModel.onEvent(PlayerEvent.SetBrightness(it))
            activity?.window?.attributes = activity?.window?.attributes?.apply {
                // Writing the value to the window makes the brightness change take effect at once.
                // The same value goes to the ViewModel, so the gesture's next starting point is
                // the updated brightness.
                screenBrightness = it
            }
        },
        onLongPress = { showSpeedMenu = true },
        modifier = Modifier
            .fillMaxSize()
            // مفاتيح الريموت
            .then(
                if (!controlsVisible) Modifier
                    .focusRequester(invisibleFocusRequester)
                    .focusable()
                    .onKeyEvent { event ->
                        lastInteractionTime = System.currentTimeMillis()
                        // Only KeyDown triggers actions, so each press acts once instead of twice.
                        // Key-up events return false but still reset the interaction time above.
                        if (event.type == KeyEventType.KeyDown) {
                            // Returning true consumes the key. Unlisted keys return false and
                            // continue to other handlers.
                            when (event.key) {
                                Key.DirectionUp, Key.ChannelUp -> {
                                    // Up and ChannelUp both map to the next channel. Showing the
                                    // controls afterwards starts a fresh 4-second auto-hide
                                    // window.
                                    viewModel.onEvent(PlayerEvent.NextChannel)
                                    controlsVisible = true
                                    true
                                }
                                Key.DirectionDown, Key.ChannelDown -> {
                                    viewModel.onEvent(PlayerEvent.PrevChannel)
                                    controlsVisible = true
                                    true
                                }
                                Key.DirectionLeft -> {
                                    viewModel.onEvent(PlayerEvent.SeekBackward)
                                    controlsVisible = true
                                    true
                                }
                                Key.DirectionRight -> {
                                    viewModel.onEvent(PlayerEvent.SeekForward)
                                    controlsVisible = true
                                    true
                                }
                                // OK only reveals the controls. Once they are visible, the
                                // overlay's focused control receives further presses.
                                Key.DirectionCenter, Key.Enter -> {
                                    controlsVisible = true // إظهار الأزرار عند الضغط على الـ OK
                                    true
                                }
                                // While the controls are hidden, Back leaves the player through
                                // onBack. While they are visible, the other branch uses Back only
                                // to hide them.
                                Key.Back -> {
                                    onBack()
                                    true
                                }
                                else -> false
                            }
                        } else false
                    }
                else Modifier.onKeyEvent { event ->
                    lastInteractionTime = System.currentTimeMillis()
                    // زر Back يخفي الأزرار أثناء ظهورها
                    if (event.type == KeyEventType.KeyDown && event.key == Key.Back) {
                        // This consumes Back, so the first press hides the controls instead of
                        // leaving the screen.
                        controlsVisible = false
                        true
                    } else false
                }
            )
    ) {
        // ── 2. Controls Overlay ──
        PlayerScreenContent(
            viewModel = viewModel,
            state = uiState,
            controlsVisible = controlsVisible,
            onBack = onBack,
            playPauseFocusRequester = controlsFocusRequester,
            activity = activity,
            showSpeedDialog = speedMenuState,
            showSubtitleDialog = subtitleMenuState
        )
    }

    // ── 3. Speed Selection Dialog ──
    if (showSpeedMenu) {
        // This dialog opens through a long press or through the overlay via speedMenuState.
        // Picking a speed or dismissing clears the flag, which removes the dialog.
        SpeedSelectionDialog(
            currentSpeed = uiState.playbackSpeed,
            onSpeedSelected = { speed ->
                viewModel.onEvent(PlayerEvent.ChangePlaybackSpeed(speed))
                showSpeedMenu = false
            },
            onDismiss = { showSpeedMenu = false }
        )
    }

    // ── 4. Subtitle Selection Dialog ──
    if (showSubtitleMenu) {
        // The dialog reads the current track list and selection from state each time it
        // recomposes. A selected index goes to the ViewModel before the flag is cleared.
        SubtitleSelectionDialog(
            tracks = uiState.subtitleTracks,
            selectedIndex = uiState.selectedSubtitleTrackIndex,
            onTrackSelected = { index -> 
                viewModel.onEvent(PlayerEvent.SelectSubtitleTrack(index))
                showSubtitleMenu = false
            },
            onDismiss = { showSubtitleMenu = false }
        )
    }
}

// ── Helper Composables ──────────────────────────────────────────────────────

@Composable
private fun SpeedSelectionDialog(
    currentSpeed: Float,
    onSpeedSelected: (Float) -> Unit,
    onDismiss: () -> Unit
) {
    // Fixed speed choices from quarter speed to double speed. The current speed is matched by
    // exact float equality, so a value not in this list highlights no row.
    val speeds = listOf(0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f)
    
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                // The confirm button only closes the dialog and does not apply any speed.
                Text("إغلاق")
            }
        },
        title = {
            Text("سرعة التشغيل")
        },
        text = {
            Column {
                // Each speed is shown as its own full-width button, and the selected one gets a
                // tinted rounded background and accent text.
                speeds.forEach { speed ->
                    val isSelected = speed == currentSpeed
                    TextButton(
                        onClick = { onSpeedSelected(speed) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(
                                if (isSelected) Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(GalbetroTheme.colors.accent.copy(alpha = 0.2f))
                                else Modifier
                            ),
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = if (isSelected) GalbetroTheme.colors.accent else Color.White
                        )
                    ) {
                        Text(
                            text = if (speed == 1.0f) "1x" else "${speed}x",
                            fontSize = 14.sp
                        )
                    }
                }
            }
        },
        containerColor = Color(0xFF1A1A1A),
        titleContentColor = Color.White
    )
}

/**
 * Shows an "off" row followed by one row per entry in tracks. It reports a choice as that row's
 * position, so selectedIndex must use the same 0-based positions as tracks.
 */
@Composable
private fun SubtitleSelectionDialog(
    tracks: List<String>,
    selectedIndex: Int,
    onTrackSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("إغلاق")
            }
        },
        title = {
            Text("المسارات الصوتية والترجمة")
        },
        text = {
            Column {
                // خيار عدم وجود ترجمة
                val isNoneSelected = selectedIndex == -1
                // -1 stands for no subtitle track. Its label is "off", with a check mark when chosen.
                TextButton(
                    onClick = { onTrackSelected(-1) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(
                            if (isNoneSelected) Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(GalbetroTheme.colors.accent.copy(alpha = 0.2f))
                            else Modifier
                        ),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = if (isNoneSelected) GalbetroTheme.colors.accent else Color.White
                    )
                ) {
                    // Only the "off" row gets a check mark. Selected track rows are marked by
                    // colour alone.
                    Text(
                        text = if (isNoneSelected) "✓ إيقاف" else "إيقاف",
                        fontSize = 14.sp
                    )
                }

                // With an empty list, a dimmed note replaces the track rows, and the "off" row
                // stays selectable.
                if (tracks.isEmpty()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = "لا توجد ترجمات متوفرة",
                        color = Color.White.copy(alpha=0.5f),
                        fontSize = 14.sp
                    )
                } else {
                    // A selectedIndex outside the list range matches no row, so no track appears
                    // selected.
                    tracks.forEachIndexed { index, trackName ->
                        val isSelected = index == selectedIndex
                        TextButton(
                            onClick = { onTrackSelected(index) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .then(
                                    if (isSelected) Modifier
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(GalbetroTheme.colors.accent.copy(alpha = 0.2f))
                                    else Modifier
                                ),
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = if (isSelected) GalbetroTheme.colors.accent else Color.White
                            )
                        ) {
                            Text(
                                text = trackName,
                                fontSize = 14.sp
                            )
                        }
                    }
                }
            }
        },
        containerColor = Color(0xFF1A1A1A),
        titleContentColor = Color.White
    )
}
