/*
 * Draws the home screen's top row: a menu button, a matches button, a search field and a small
 * accent dot, all over a vertical gradient. The search text is not kept here. The caller passes it
 * in as searchQuery and receives every edit through onSearchQueryChange. Each control keeps its
 * own focus flag, which switches on an accent border and changes its colors, so the focused
 * control is marked while moving between them. The isTv flag only changes sizes, padding and font
 * size.
 */
package com.galbetro.tvmega.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galbetro.tvmega.ui.theme.GalbetroTheme

/**
 * isTv defaults to false, so callers that leave it out get the smaller sizes: 40.dp buttons, a
 * 44.dp-high field and 16.dp side padding.
 */
@Composable
fun HomeTopBar(
    onMenuClick: () -> Unit,
    onMatchesClick: () -> Unit,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    isTv: Boolean = false
) {
    // Each flag starts false, is remembered across recompositions and is written only by its
    // control's onFocusChanged. Changing a flag recomposes the row, which redraws that control's
    // border and tint.
    var menuFocused by remember { mutableStateOf(false) }
    var searchFocused by remember { mutableStateOf(false) }
    var matchesFocused by remember { mutableStateOf(false) }

    // The gradient runs from surfaceVariant at the top to background at the bottom. Horizontal
    // padding is 32.dp on TV and 16.dp otherwise, and vertical padding is always 12.dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    colors = listOf(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.colorScheme.background)
                )
            )
            .padding(horizontal = if (isTv) 32.dp else 16.dp, vertical = 12.dp)
    ) {
        // The TextField takes all leftover width through weight(1f), so SpaceBetween finds no free
        // space to spread, and the dot sits at the row's end.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            // onFocusChanged is placed before the button's own clickable so it observes the focus
            // state of that one focus stop. A 0.dp transparent border keeps the modifier chain the
            // same whether or not the button is focused.
            IconButton(onClick = onMenuClick,
                modifier = Modifier.size(if (isTv) 52.dp else 40.dp)
                    .onFocusChanged { menuFocused = it.isFocused }
                    .border(if (menuFocused) 2.dp else 0.dp, if(menuFocused) GalbetroTheme.colors.accent else Color.Transparent, CircleShape)) {
                // When focused, the icon turns white inside the accent ring. Otherwise it uses the
                // accent color. It is 32.dp in the 52.dp TV button and 28.dp in the 40.dp button.
                Icon(Icons.Default.Menu, contentDescription = "القائمة", tint = if(menuFocused) Color.White else GalbetroTheme.colors.accent, modifier = Modifier.size(if (isTv) 32.dp else 28.dp))
            }
            // This gap sits only between the two buttons. The field's own 12.dp horizontal padding
            // separates it from its neighbours.
            Spacer(modifier = Modifier.width(8.dp))
            // Uses the same focus-border pattern as the menu button, with its own matchesFocused
            // flag so each button marks only itself.
            IconButton(onClick = onMatchesClick,
                modifier = Modifier.size(if (isTv) 52.dp else 40.dp)
                    .onFocusChanged { matchesFocused = it.isFocused }
                    .border(if (matchesFocused) 2.dp else 0.dp, if(matchesFocused) GalbetroTheme.colors.accent else Color.Transparent, CircleShape)) {
                Icon(Icons.Default.SportsSoccer, contentDescription = "المباريات", tint = if(matchesFocused) Color.White else GalbetroTheme.colors.accent, modifier = Modifier.size(if (isTv) 32.dp else 28.dp))
            }
            
            // The field is controlled: it shows searchQuery, so typed text appears only after the
            // caller feeds the new value back. ImeAction.Search sets the keyboard's action key,
            // and no keyboardActions handler is given here. The focus border uses the same 20.dp
            // rounded shape as the field, so the outline follows its corners.
            TextField(
                value = searchQuery,
                onValueChange = onSearchQueryChange,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
                    .height(if (isTv) 52.dp else 44.dp)
                    .onFocusChanged { searchFocused = it.isFocused }
                    .border(if (searchFocused) 2.dp else 0.dp, if(searchFocused) GalbetroTheme.colors.accent else Color.Transparent, RoundedCornerShape(20.dp)),
                placeholder = { Text("بحث عن قناة...", color = Color.White.copy(alpha = 0.5f), fontSize = if (isTv) 15.sp else 13.sp) },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = Color.White, modifier = Modifier.size(if (isTv) 24.dp else 18.dp)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                    unfocusedContainerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f),
                    focusedIndicatorColor = MaterialTheme.colorScheme.primary,
                    unfocusedIndicatorColor = Color.Transparent
                ),
                shape = RoundedCornerShape(20.dp)
            )

            // This is a 10.dp accent circle with a 12.dp accent-tinted shadow. It has no click or
            // focus handling, so it only decorates the end of the row.
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(GalbetroTheme.colors.accent)
                    .shadow(12.dp, CircleShape, spotColor = GalbetroTheme.colors.accent)
            )
        }
    }
}
