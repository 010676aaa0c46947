/*
 * Builds the main screen: a Scaffold whose bottom navigation bar switches between three tab
 * destinations hosted in a NavHost. One remembered NavController is shared by the bar and the
 * host, so tapping a tab moves the host, and the host's current back stack entry decides which tab
 * is highlighted. Dashboard is the start destination, and the host gets the Scaffold's inner
 * padding so its content stays clear of the bar.
 */
package com.example.greenspacelayout.presentation.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

/**
 * Main Home navigation scaffold with bottom tab destinations.
 */
@Composable
fun MainScreenContainer() {
    val navController = rememberNavController()
    // The order of this list sets the left-to-right order of the tabs in the bar.
    val items = listOf(
        Screen.Dashboard,
        Screen.Action,
        Screen.Settings
    )

    Scaffold(
        bottomBar = {
            NavigationBar(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.primary
            ) {
                // Read as state, so the bar recomposes after each navigation and the highlighted
                // tab follows the back stack.
                val navBackStackEntry by navController.currentBackStackEntryAsState()
                val currentDestination = navBackStackEntry?.destination

                // A tab counts as selected when its route matches the current destination or any
                // parent in that destination's hierarchy, so screens nested under a tab's route
                // still highlight it.
                items.forEach { screen ->
                    val selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true
                    NavigationBarItem(
                        selected = selected,
                        onClick = {
                            navController.navigate(screen.route) {
                                // Pops back to the graph's start destination before navigating, so
                                // switching between tabs does not keep piling entries onto the
                                // back stack.
                                popUpTo(navController.graph.findStartDestination().id) {
                                    // Saves the state of the destinations being popped so a later
                                    // visit can bring it back.
                                    saveState = true
                                }
                                // Tapping the tab that is already on top does not push a second
                                // copy of it.
                                launchSingleTop = true
                                // Restores state saved by an earlier popUpTo, so a tab reopens as
                                // it was left.
                                restoreState = true
                            }
                        },
                        icon = {
                            Icon(
                                imageVector = when (screen) {
                                    // The when has no else branch, so adding another Screen value
                                    // needs an icon here before the code compiles.
                                    Screen.Dashboard -> Icons.Default.Dashboard
                                    Screen.Action -> Icons.Default.List
                                    Screen.Settings -> Icons.Default.Settings
                                },
                                contentDescription = screen.label
                            )
                        },
                        label = { Text(text = screen.label) }
                    )
                }
            }
        }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = Screen.Dashboard.route,
            modifier = Modifier.padding(innerPadding)
        ) {
            // These routes must match the ones used by the bar items, or a tab tap would target a
            // route the host does not know.
            composable(Screen.Dashboard.route) {
                DashboardScreen()
            }
            composable(Screen.Action.route) {
                ActionScreen()
            }
            composable(Screen.Settings.route) {
                SettingsScreen()
            }
        }
    }
}
