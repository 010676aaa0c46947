/*
 * Defines the tabs as singleton objects of a sealed class, so a when over Screen can be
 * exhaustive. Also defines the scrolling, padded column that each tab's content goes into.
 */
package com.example.greenspacelayout.presentation.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The bottom bar's tabs: a navigation route and the label shown under the icon.
 */
sealed class Screen(val route: String, val label: String) {
    object Dashboard : Screen("dashboard", "Dashboard")
    /**
     * DashboardScreen prints this label in its empty-state hint, so renaming the tab changes that
     * message too.
     */
    object Action : Screen("action", "Plants & Layouts")
    object Settings : Screen("settings", "Settings")
}

/**
 * A tab's content: one scrolling column.
 */
@Composable
fun TabColumn(content: @Composable ColumnScope.() -> Unit) {
    // Padding comes after verticalScroll so it scrolls along with the content. Children are spaced
    // 8 dp apart.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content
    )
}
