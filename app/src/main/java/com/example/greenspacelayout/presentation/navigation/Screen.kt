package com.example.greenspacelayout.presentation.navigation

/**
 * The bottom bar's tabs: a navigation route and the label shown under the icon.
 */
sealed class Screen(val route: String, val label: String) {
    object Dashboard : Screen("dashboard", "Dashboard")
    object Action : Screen("action", "Plants & Layouts")
    object Settings : Screen("settings", "Settings")
}
