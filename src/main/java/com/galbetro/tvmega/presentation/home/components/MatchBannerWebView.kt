/*
 * Renders the home match banner as a WebView that hosts an inline HTML carousel. The page fetches
 * and refreshes its own match list, so the `match` argument is only used by the Compose fallback.
 * Watch requests reach `onWatchClick` in two ways: the page calls the `Android` bridge object, or
 * a navigation whose URL `isStreamUrl` accepts is cancelled and forwarded. Both paths post the
 * call to the UI thread of the hosting `ComponentActivity`. If constructing a WebView throws, the
 * composable draws `TvMatchBannerCompose` instead.
 */
package com.galbetro.tvmega.presentation.home.components

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.galbetro.tvmega.BuildConfig
import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.utils.isTvDevice

/**
 * The page shows a loading line, then fetches active banner rows ordered by `sort_order`. It
 * builds one slide and one dot per row, escaping text with `esc` and CSS `url()` values with
 * `cssStr`. It starts auto-advance every 5 s, and every 60 s it refetches, rebuilds all slides and
 * dots, and calls `goTo(currentIndex)`. `goTo` wraps any index: with 3 matches, -1 becomes
 * (−1+3)%3 = 2, and a kept index 4 becomes 1. A live match with a `stream_url` gets a button that
 * calls `openStream`. That function does nothing unless `window.Android.onWatchClick` exists.
 */
private const val MATCHES_BANNER_HTML = """
<!DOCTYPE html>
<html lang="ar" dir="rtl">
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1.0">
<title>Orbit Stream — Banner</title>
<style>
* { margin:0; padding:0; box-sizing:border-box; }
body { background:#0a0a0a; font-family:'Cairo','Segoe UI',sans-serif; direction:rtl; }

.banner-wrapper {
  position:relative; width:100%; max-width:900px; margin:0 auto;
  border-radius:16px; overflow:hidden; background:#111; border:1px solid #222;
}

.slides-track { display:flex; transition:transform 0.5s cubic-bezier(0.4,0,0.2,1); }

.slide {
  min-width:100%; position:relative; height:220px;
  display:flex; align-items:center; padding:24px 28px; overflow:hidden;
}

.slide-bg {
  position:absolute; inset:0; background-size:cover; background-position:center;
  filter:blur(40px) brightness(0.3) saturate(1.5); transform:scale(1.2); z-index:0;
}

.slide-content {
  position:relative; z-index:1; display:flex; align-items:center; gap:20px; width:100%;
}

.league-logo {
  width:72px; height:72px; border-radius:12px; background:#1a1a1a;
  border:1px solid #333; object-fit:contain; padding:8px; flex-shrink:0;
}

.match-info { flex:1; display:flex; flex-direction:column; gap:8px; }
.league-name { font-size:13px; color:#888; letter-spacing:0.5px; }

.teams-row { display:flex; align-items:center; gap:12px; }
.team { display:flex; align-items:center; gap:8px; }

.team-logo { width:40px; height:40px; object-fit:contain; filter:drop-shadow(0 2px 4px rgba(0,0,0,0.5)); }
.team-name { font-size:18px; font-weight:700; color:#fff; white-space:nowrap; }

.score-box { display:flex; flex-direction:column; align-items:center; gap:4px; min-width:70px; }
.score { font-size:30px; font-weight:800; color:#fff; line-height:1; letter-spacing:2px; }
.score-divider { color:#555; font-size:24px; font-weight:300; }
.match-time-text { font-size:22px; font-weight:700; color:#6C3FE8; }
.current-minute { font-size:12px; color:#FF5252; font-weight:600; }

.status-badge {
  display:inline-flex; align-items:center; gap:5px; padding:3px 10px;
  border-radius:20px; font-size:12px; font-weight:700; width:fit-content;
}
.badge-live { background:rgba(198,40,40,0.2); color:#FF5252; border:1px solid rgba(198,40,40,0.4); }
.badge-live::before {
  content:''; width:7px; height:7px; border-radius:50%; background:#FF5252;
  animation:pulse 1.2s infinite; display:inline-block;
}
.badge-upcoming { background:rgba(108,63,232,0.15); color:#9B6FF0; border:1px solid rgba(108,63,232,0.3); }
.badge-finished { background:rgba(100,100,100,0.2); color:#aaa; border:1px solid rgba(100,100,100,0.3); }

@keyframes pulse {
  0%,100% { opacity:1; transform:scale(1); }
  50% { opacity:0.4; transform:scale(0.8); }
}

.watch-btn {
  display:inline-flex; align-items:center; gap:8px; background:#6C3FE8; color:#fff;
  border:none; padding:10px 20px; border-radius:8px; font-size:14px; font-weight:700;
  font-family:inherit; cursor:pointer; transition:background 0.2s,transform 0.1s;
  text-decoration:none; white-space:nowrap; flex-shrink:0;
}
.watch-btn:hover { background:#8B6AEF; }
.watch-btn:active { transform:scale(0.97); }
.watch-btn .play-icon {
  width:0; height:0; border-top:5px solid transparent;
  border-bottom:5px solid transparent; border-right:8px solid #fff;
}
.watch-btn.disabled { background:#333; color:#666; cursor:default; }

.dots { display:flex; justify-content:center; gap:6px; padding:10px; background:#0d0d0d; }
.dot {
  width:7px; height:7px; border-radius:50%; background:#333;
  cursor:pointer; transition:background 0.3s,transform 0.2s; border:none;
}
.dot.active { background:#6C3FE8; transform:scale(1.3); }

.loading { height:220px; display:flex; align-items:center; justify-content:center; color:#555; font-size:14px; }

.arrow {
  position:absolute; top:50%; transform:translateY(-50%); z-index:10;
  background:rgba(0,0,0,0.5); border:1px solid #333; color:#fff;
  width:36px; height:36px; border-radius:50%; cursor:pointer; font-size:16px;
  display:flex; align-items:center; justify-content:center; transition:background 0.2s;
}
.arrow:hover { background:rgba(108,63,232,0.2); border-color:#6C3FE8; color:#6C3FE8; }
.arrow-prev { right:10px; }
.arrow-next { left:10px; }
</style>
</head>
<body>

<div class="banner-wrapper" id="bannerWrapper">
  <div class="loading" id="loadingState">⏳ جاري تحميل المباريات...</div>

  <div id="slidesContainer" style="display:none; position:relative;">
    <div class="slides-track" id="slidesTrack"></div>
    <button class="arrow arrow-prev" id="btnPrev">&#8249;</button>
    <button class="arrow arrow-next" id="btnNext">&#8250;</button>
  </div>

  <div class="dots" id="dotsContainer" style="display:none;"></div>
</div>

<script>
const SUPABASE_URL = 'https://banner-api.example';
const SUPABASE_KEY = 'YOUR_SUPABASE_PUBLISHABLE_KEY';

let currentIndex = 0;
let autoTimer = null;
let matches = [];

async function fetchMatches() {
  const res = await fetch(
    SUPABASE_URL + '/rest/v1/banner?is_active=eq.true&order=sort_order.asc',
    { headers: { 'apikey': SUPABASE_KEY, 'Authorization': 'Bearer ' + SUPABASE_KEY } }
  );
  if (!res.ok) throw new Error('فشل تحميل البيانات');
  return res.json();
}

function esc(v) {
  return String(v).replace(/[&<>"']/g, function(c) {
    return { '&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;', "'": '&#39;' }[c];
  });
}

function cssStr(v) {
  return String(v).replace(/[\\'"()\r\n]/g, function(c) {
    return '\\' + c.charCodeAt(0).toString(16) + ' ';
  });
}

function statusLabel(status) {
  if (status === 'live')     return '<span class="status-badge badge-live">مباشر الآن</span>';
  if (status === 'upcoming') return '<span class="status-badge badge-upcoming">⏰ قادمة</span>';
  return '<span class="status-badge badge-finished">انتهت</span>';
}

function scoreOrTime(m) {
  if (m.status === 'upcoming') {
    return '<span class="match-time-text">' + esc(m.match_time || '--:--') + '</span>';
  }
  return '<div style="display:flex;align-items:center;gap:6px;">' +
    '<span class="score">' + esc(m.home_score != null ? m.home_score : 0) + '</span>' +
    '<span class="score-divider">—</span>' +
    '<span class="score">' + esc(m.away_score != null ? m.away_score : 0) + '</span>' +
    '</div>' +
    (m.status === 'live' && m.current_minute
      ? '<div class="current-minute">' + esc(m.current_minute) + "'" + '</div>' : '');
}

function watchButton(m) {
  if (m.status === 'live' && m.stream_url) {
    return '<button class="watch-btn" data-url="' + esc(m.stream_url) + '" onclick="openStream(this.dataset.url)">' +
           '<span class="play-icon"></span> شاهد البث الآن</button>';
  }
  if (m.status === 'upcoming') {
    return '<button class="watch-btn disabled" disabled>🕐 قريباً</button>';
  }
  return '';
}

function buildSlide(m) {
  var bgStyle = m.league_logo
    ? "background-image:url('" + cssStr(m.league_logo) + "')"
    : 'background:linear-gradient(135deg,#1a1a2e,#0f3460)';
  return '<div class="slide">' +
    '<div class="slide-bg" style="' + esc(bgStyle) + '"></div>' +
    '<div class="slide-content">' +
      (m.league_logo ? '<img class="league-logo" src="' + esc(m.league_logo) + '" alt="" onerror="this.style.display=\'none\'">' : '') +
      '<div class="match-info">' +
        statusLabel(m.status) +
        (m.league_name ? '<div class="league-name">' + esc(m.league_name) + '</div>' : '') +
        '<div class="teams-row">' +
          '<div class="team">' +
            (m.home_logo ? '<img class="team-logo" src="' + esc(m.home_logo) + '" alt="">' : '') +
            '<span class="team-name">' + esc(m.home_team) + '</span>' +
          '</div>' +
          '<div class="score-box">' + scoreOrTime(m) + '</div>' +
          '<div class="team">' +
            '<span class="team-name">' + esc(m.away_team) + '</span>' +
            (m.away_logo ? '<img class="team-logo" src="' + esc(m.away_logo) + '" alt="">' : '') +
            '</div>' +
        '</div>' +
      '</div>' +
      watchButton(m) +
    '</div>' +
  '</div>';
}

function goTo(index) {
  currentIndex = matches.length ? (index + matches.length) % matches.length : 0;
  document.getElementById('slidesTrack').style.transform = 'translateX(' + (currentIndex * 100) + '%)';
  document.querySelectorAll('.dot').forEach(function(d, i) { d.classList.toggle('active', i === currentIndex); });
}

function startAuto() {
  clearInterval(autoTimer);
  autoTimer = setInterval(function() { goTo(currentIndex + 1); }, 5000);
}

async function init() {
  try {
    matches = await fetchMatches();
    if (!matches.length) {
      document.getElementById('loadingState').textContent = 'لا توجد مباريات حالياً';
      return;
    }
    var track = document.getElementById('slidesTrack');
    var dots  = document.getElementById('dotsContainer');
    function addSlide(m, i) {
      track.innerHTML += buildSlide(m);
      var dot = document.createElement('button');
      dot.className = 'dot' + (i === 0 ? ' active' : '');
      dot.setAttribute('aria-label', 'مباراة ' + (i+1));
      dot.onclick = function() { goTo(i); startAuto(); };
      dots.appendChild(dot);
    }
    matches.forEach(addSlide);
    document.getElementById('loadingState').style.display   = 'none';
    document.getElementById('slidesContainer').style.display = 'block';
    document.getElementById('dotsContainer').style.display  = 'flex';
    document.getElementById('btnPrev').onclick = function() { goTo(currentIndex-1); startAuto(); };
    document.getElementById('btnNext').onclick = function() { goTo(currentIndex+1); startAuto(); };
    goTo(0); startAuto();
    setInterval(async function() {
      matches = await fetchMatches();
      track.innerHTML = '';
      dots.innerHTML = '';
      matches.forEach(addSlide);
      goTo(currentIndex);
    }, 60000);
  } catch(e) {
    document.getElementById('loadingState').textContent = '❌ ' + e.message;
  }
}

// Safe stream opener — always routes through Android JS interface
function openStream(url) {
  if (window.Android && typeof window.Android.onWatchClick === 'function') {
    window.Android.onWatchClick(url);
  }
  // No fallback to window.open — stream URLs must go to ExoPlayer
}

init();
</script>
</body>
</html>
"""

/**
 * WebView banner showing the matches carousel loaded by the embedded page.
 * - Stream clicks from the page's "Android" JavaScript interface go to `onWatchClick`
 * - Navigation to stream URLs is intercepted and also goes to `onWatchClick`
 * - TV devices get a hardware layer
 * - Falls back to [TvMatchBannerCompose] when no WebView can be created
 */
@Composable
fun MatchBannerWebView(
    match: BannerMatch,
    onWatchClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Both the availability probe and the WebView settings need this context.
    val context = LocalContext.current
    // `remember` with no keys runs the device check once and keeps the result while this call
    // stays in the composition.
    val isTv = remember { isTvDevice(context) }
    // This probe also runs only once per composition lifetime, so a WebView is not built on every
    // recomposition just to test support.
    val webViewAvailable = remember {
        try {
            // The instance is built only to learn whether construction succeeds; the real view
            // comes from the `AndroidView` factory below.
            WebView(context)
            true
        } catch (e: Exception) {
            // Any `Exception` from the constructor marks the device as having no usable WebView.
            false
        }
    }

    // On this path the composable emits only the Compose banner, which uses the given `match`; the
    // web carousel is not built.
    if (!webViewAvailable) {
        // Fallback when a WebView cannot be created on this device
        TvMatchBannerCompose(
            match = match,
            onWatchClick = onWatchClick,
            modifier = modifier
        )
        // The early return stops the `AndroidView` below from also being emitted.
        return
    }
    
    // The page draws slides at 220px plus a 27px dots row inside a 1px border (249px); the box
    // holds all of it inside its 8.dp vertical padding.
    val bannerHeight = 265.dp
    
    // The order of calls matters. Height is set before padding, so the 8.dp vertical padding comes
    // out of the 265.dp. The clip comes after the padding, so the rounded corners follow the inset
    // area and not the outer box.
    val clipModifier = modifier
        .fillMaxWidth()
        .height(bannerHeight)
        .padding(horizontal = if (isTv) 32.dp else 16.dp, vertical = 8.dp)
        .clip(RoundedCornerShape(16.dp))
        
    // `factory` runs once per view instance and there is no `update` block. The WebView's closures
    // therefore keep the `onWatchClick` that was current when the view was built.
    AndroidView(
        modifier = clipModifier,
        factory = { ctx ->
            WebView(ctx).apply {
                // MATCH_PARENT makes the WebView fill the clipped, padded box that `AndroidView`
                // gives it.
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // With both focus flags off, key and D-pad focus stay with the surrounding Compose
                // UI instead of moving into the page.
                isFocusable = false
                isFocusableInTouchMode = false
                // A transparent view background leaves only the page's own dark body and the outer
                // clip visible.
                setBackgroundColor(Color.TRANSPARENT)

                // These settings apply before `loadDataWithBaseURL`, so the page is parsed with
                // them in place.
                settings.apply {
                    // The whole carousel, including the fetch, slide building and timers, runs in
                    // page script and shows nothing without JavaScript.
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    allowContentAccess = true
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    // Together with the page's `width=device-width` viewport meta tag, these two
                    // settings size the layout to the view width.
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    // Zoom is off, so pinches and double taps do not rescale the fixed 220px slide
                    // layout.
                    setSupportZoom(false)
                    builtInZoomControls = false
                    mediaPlaybackRequiresUserGesture = false
                }

                // The hardware layer is applied only when `isTvDevice` reported a TV; other
                // devices keep the default layer type.
                if (isTv) {
                    // Hardware layer on TV devices
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }

                // Both overrides give the same answer for a URL. Returning true cancels the
                // WebView navigation and forwards the URL, while false lets the WebView load it as
                // usual.
                webViewClient = object : WebViewClient() {
                    // This string overload is the one older API levels call; newer ones call the
                    // request overload below.
                    @Deprecated("For API < 24 compatibility")
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        // If `ctx` is not a `ComponentActivity`, the `as?` cast gives null and no
                        // callback fires. The navigation is still cancelled because true is
                        // returned.
                        if (url != null && isStreamUrl(url)) {
                            (ctx as? ComponentActivity)?.runOnUiThread { onWatchClick(url) }
                            return true
                        }
                        // Non-stream URLs, such as the page's own loads, go on inside the WebView.
                        return false
                    }

                    // This overload receives a `WebResourceRequest`, so it first reads the URL out
                    // of the request.
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        // A null request or null URL gives false, which leaves the load to the
                        // WebView.
                        val url = request?.url?.toString() ?: return false
                        return if (isStreamUrl(url)) {
                            (ctx as? ComponentActivity)?.runOnUiThread { onWatchClick(url) }
                            true
                        } else false
                    }
                }
                // A plain `WebChromeClient` is installed, with no overrides.
                webChromeClient = WebChromeClient()

                // Hide scroll bars
                isVerticalScrollBarEnabled = false
                // The page sizes its slides to the view and hides slide overflow, so scroll bars
                // would only add visual noise.
                isHorizontalScrollBarEnabled = false

                // The bridge name `Android` is what the page checks for as `window.Android` in
                // `openStream`. JavaScript bridge methods run on a WebView thread, not the main
                // thread, which is why the callback is posted with `runOnUiThread`.
                addJavascriptInterface(object {
                    // Only methods with this annotation can be called from page script; without
                    // it, `window.Android.onWatchClick` would not be a function and clicks would
                    // do nothing.
                    @JavascriptInterface
                    fun onWatchClick(url: String) {
                        (ctx as? ComponentActivity)?.runOnUiThread { onWatchClick.invoke(url) }
                    }
                }, "Android")

                // The base URL gives the inline page an https origin equal to the API host it
                // fetches from. The final null means no history URL is recorded.
                // The build's backend settings, where given, take the place of the page's own URL
                // and key, as they do for the app's client.
                loadDataWithBaseURL(
                    "https://banner-api.example",
                    MATCHES_BANNER_HTML
                        .replace("https://banner-api.example", BuildConfig.SUPABASE_URL.ifBlank { "https://banner-api.example" })
                        .replace("YOUR_SUPABASE_PUBLISHABLE_KEY", BuildConfig.SUPABASE_KEY.ifBlank { "YOUR_SUPABASE_PUBLISHABLE_KEY" }),
                    "text/html",
                    "UTF-8",
                    null
                )
            }
        },
        // Leaving the screen destroys the page with its timers; coming back builds a new one.
        onRelease = { it.destroy() }
    )
}

/**
 * This check decides which navigations are handed to the app instead of loaded in the WebView.
 */
private fun isStreamUrl(url: String): Boolean {
    val lower = url.lowercase()
    return lower.contains(".m3u8")
            || lower.contains(".mpd")
            || lower.contains(".ts")
            || lower.contains("/live/")
            || lower.startsWith("rtmp://")
            || lower.startsWith("rtp://")
}
