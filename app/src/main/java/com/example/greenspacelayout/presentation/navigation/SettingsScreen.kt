/*
 * Binds the PRO switch to AppViewModel and shows the confetti while the ViewModel's confetti flag
 * is true. This screen clears the flag itself, two seconds after it appears, through
 * resetConfettiTrigger. The activity log is listed in the order the flow emits it, each time
 * formatted in the device's locale and time zone.
 */
package com.example.greenspacelayout.presentation.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.greenspacelayout.presentation.viewmodel.AppViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * The PRO switch, with confetti on each activation, and the activity log.
 */
@Composable
fun SettingsScreen() {
    val viewModel: AppViewModel = viewModel(LocalActivity.current as ComponentActivity)
    val isProUnlocked by viewModel.isProUnlocked.collectAsState()
    val confettiTrigger by viewModel.confettiTrigger.collectAsState()
    val logs by viewModel.logs.collectAsState(initial = emptyList())

    TabColumn {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("PRO tier", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            Switch(
                checked = isProUnlocked,
                onCheckedChange = viewModel::toggleProStatus,
                modifier = Modifier.testTag("pro_switch")
            )
        }
        // The effect starts when this branch enters composition and is cancelled when it leaves.
        // If the user leaves the tab within two seconds, the flag stays set and the confetti shows
        // again on return, starting a new two-second wait.
        if (confettiTrigger) {
            Confetti()
            LaunchedEffect(Unit) {
                delay(2_000)
                viewModel.resetConfettiTrigger()
            }
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Activity log", style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            OutlinedButton(onClick = viewModel::clearLogs) { Text("Clear log") }
        }
        if (logs.isEmpty()) {
            Text("The log is empty.")
        }
        // Rebuilt on each recomposition with the default locale and time zone, so times follow the
        // device's settings.
        val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        logs.forEach { log ->
            Column {
                Text(log.title, fontWeight = FontWeight.Bold)
                Text(log.content)
                Text(timeFormat.format(Date(log.timestamp)), style = MaterialTheme.typography.bodySmall)
                HorizontalDivider()
            }
        }
    }
}

@Composable
private fun Confetti() {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
        Text("PRO unlocked!", style = MaterialTheme.typography.titleMedium)
        Canvas(Modifier.fillMaxWidth().height(48.dp)) {
            // The five colours cycle via i % 5, so each colour appears four times across the
            // twenty dots.
            val colors = listOf(Color(0xFFE53935), Color(0xFFFDD835), Color(0xFF43A047), Color(0xFF1E88E5), Color(0xFF8E24AA))
            // Dot i sits at (i + 0.5) / 20 of the width, which puts the first dot at 2.5 % and the
            // last at 97.5 %.
            for (i in 0 until 20) {
                drawCircle(
                    color = colors[i % colors.size],
                    radius = 6.dp.toPx(),
                    center = Offset(size.width * (i + 0.5f) / 20, size.height * (0.2f + 0.6f * ((i * 7) % 5) / 4))
                )
            }
        }
    }
}
