package com.example.greenspacelayout

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.example.greenspacelayout.presentation.navigation.MainScreenContainer

/**
 * The app's content: its theme around the tab scaffold.
 */
@Composable
fun App() {
    MaterialTheme {
        MainScreenContainer()
    }
}
