/*
 * Shows the catalog and the layouts from the flows of the activity-scoped AppViewModel. It keeps
 * the fields of a new layout in saveable local strings until Create is pressed. Selecting or
 * deleting here changes the same ViewModel state the Dashboard tab reads. The numbers are parsed
 * only when the layout is created, never while the user is typing.
 */
package com.example.greenspacelayout.presentation.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.greenspacelayout.presentation.viewmodel.AppViewModel

/**
 * The plant catalog, the layouts (select, delete) and the form that creates a new layout.
 */
@Composable
fun ActionScreen() {
    // Passing the activity as owner makes every tab share one ViewModel instance instead of each
    // screen getting its own.
    val viewModel: AppViewModel = viewModel(LocalActivity.current as ComponentActivity)
    // Lists start out empty until the first emission, so the headings appear before any rows do.
    val plants by viewModel.plants.collectAsState(initial = emptyList())
    val layouts by viewModel.layouts.collectAsState(initial = emptyList())
    val selectedLayoutId by viewModel.selectedLayoutId.collectAsState()

    TabColumn {
        Text("Plant catalog", style = MaterialTheme.typography.titleLarge)
        plants.forEach { plant ->
            Column(Modifier.fillMaxWidth().border(0.5.dp, Color.Gray).padding(8.dp)) {
                Text(plant.name, fontWeight = FontWeight.Bold)
                Text(plant.scientificName, fontStyle = FontStyle.Italic)
                Text("${plant.category} · ${plant.difficulty} · water every ${plant.wateringIntervalDays} days")
                Text("Light ${plant.minLightLux}-${plant.maxLightLux} lux · ${if (plant.isPetFriendly) "Pet friendly" else "Not pet friendly"}")
                Text(plant.notes, style = MaterialTheme.typography.bodySmall)
            }
        }

        Text("Layouts", style = MaterialTheme.typography.titleLarge)
        // This message and the loop below exclude each other: an empty list prints only the
        // message.
        if (layouts.isEmpty()) {
            Text("No layouts yet.")
        }
        layouts.forEach { layout ->
            val selected = layout.id == selectedLayoutId
            // The selected layout is marked twice, by a thicker border and by the suffix on its
            // name.
            Column(Modifier.fillMaxWidth().border(if (selected) 2.dp else 0.5.dp, if (selected) Color(0xFF2E7D32) else Color.Gray).padding(8.dp)) {
                Text(layout.name + if (selected) " (selected)" else "", fontWeight = FontWeight.Bold)
                Text("${layout.gridWidth}x${layout.gridHeight} · ${layout.windowOrientation} window")
                Text(layout.description, style = MaterialTheme.typography.bodySmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Select is disabled for the layout that is already selected, so the click
                    // only ever switches to a different one.
                    Button(onClick = { viewModel.selectLayout(layout.id) }, enabled = !selected) { Text("Select ${layout.name}") }
                    OutlinedButton(onClick = { viewModel.deleteLayout(layout.id) }) { Text("Delete ${layout.name}") }
                }
            }
        }

        Text("New layout", style = MaterialTheme.typography.titleLarge)
        // rememberSaveable keeps half-typed values across configuration changes and process
        // recreation.
        var name by rememberSaveable { mutableStateOf("") }
        // Defaults offer an 8x8 room with a south window starting at cell 0 and two cells wide.
        var width by rememberSaveable { mutableStateOf("8") }
        var height by rememberSaveable { mutableStateOf("8") }
        var orientation by rememberSaveable { mutableStateOf("SOUTH") }
        var windowPos by rememberSaveable { mutableStateOf("0") }
        var windowSize by rememberSaveable { mutableStateOf("2") }
        var description by rememberSaveable { mutableStateOf("") }
        OutlinedTextField(name, { name = it }, label = { Text("Name") }, modifier = Modifier.fillMaxWidth())
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            NumberField("Width", width, Modifier.weight(1f)) { width = it }
            NumberField("Height", height, Modifier.weight(1f)) { height = it }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // These uppercase names are what isWindowCell in DashboardScreen switches on, so a new
            // direction has to be added there as well.
            listOf("NORTH", "EAST", "SOUTH", "WEST").forEach {
                FilterChip(selected = orientation == it, onClick = { orientation = it }, label = { Text(it) })
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            NumberField("Window position", windowPos, Modifier.weight(1f)) { windowPos = it }
            NumberField("Window size", windowSize, Modifier.weight(1f)) { windowSize = it }
        }
        OutlinedTextField(description, { description = it }, label = { Text("Description") }, modifier = Modifier.fillMaxWidth())
        // After a create, only name and description are cleared. Size, window and orientation
        // stay, ready for a similar next layout.
        Button(onClick = {
            // A field that does not parse counts as 0, which the ViewModel clamps like any other
            // out-of-range number.
            viewModel.createLayout(
                name,
                width.toIntOrNull() ?: 0,
                height.toIntOrNull() ?: 0,
                orientation,
                windowPos.toIntOrNull() ?: 0,
                windowSize.toIntOrNull() ?: 0,
                description
            )
            name = ""
            description = ""
        }) { Text("Create layout") }
    }
}

/**
 * The number keyboard is only a hint and the field still accepts any text. Input such as "12a"
 * fails toIntOrNull on create and is sent as 0.
 */
@Composable
private fun NumberField(label: String, value: String, modifier: Modifier, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = modifier
    )
}
