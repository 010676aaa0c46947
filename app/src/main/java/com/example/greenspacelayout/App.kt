package com.example.greenspacelayout

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.example.greenspacelayout.presentation.navigation.MainScreenContainer

/**
 * The app's content: its theme around the tab scaffold. From Android 13 on, it asks for the
 * permission that the watering reminder's notification needs.
 */
@Composable
fun App() {
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
    // request entirely and the launcher is never created there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val permissionRequest = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
        // Keyed on Unit, the request starts once each time App enters composition, not on every
        // recomposition. The empty callback ignores both grant and denial.
        LaunchedEffect(Unit) {
            permissionRequest.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    MaterialTheme {
        MainScreenContainer()
    }
}
