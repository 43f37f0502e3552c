/*
 * Opens the drawer by launching its suspending open in the given scope, so a non-suspending caller
 * can trigger it.
 */
package com.galbetro.tvmega.presentation.home

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun openDrawer(scope: CoroutineScope, drawerState: DrawerState) { scope.launch { drawerState.open() } }
