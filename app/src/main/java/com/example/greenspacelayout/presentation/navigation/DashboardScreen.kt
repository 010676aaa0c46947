/*
 * Draws the selected layout as a grid ringed by one cell of wall and colours each cell by the lux
 * SunlightEngine gives it at the slider's hour. A tapped cell can take a plant, and placed plants
 * can be watered or removed. All data come from the activity-scoped AppViewModel; the only local
 * state is the chosen cell. Lux is recomputed on each recomposition for every cell, the chosen
 * cell's details and every placed-plant row, so moving the slider repaints all of them.
 * isWindowCell marks the window's cells in the frame using the layout's own window fields.
 */
package com.example.greenspacelayout.presentation.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.greenspacelayout.data.database.LayoutEntity
import com.example.greenspacelayout.data.database.PlacedPlantEntity
import com.example.greenspacelayout.data.database.PlantEntity
import com.example.greenspacelayout.domain.engine.LightMatchStatus
import com.example.greenspacelayout.domain.engine.SunlightEngine
import com.example.greenspacelayout.presentation.viewmodel.AppViewModel
import java.util.concurrent.TimeUnit

/**
 * The selected layout's grid with the sunlight of each cell at the chosen hour, and its placed
 * plants: place, water and remove them.
 */
@Composable
fun DashboardScreen() {
    val viewModel: AppViewModel = viewModel(LocalActivity.current as ComponentActivity)
    val layouts by viewModel.layouts.collectAsState(initial = emptyList())
    val plants by viewModel.plants.collectAsState(initial = emptyList())
    val placedPlants by viewModel.placedPlants.collectAsState(initial = emptyList())
    val selectedLayoutId by viewModel.selectedLayoutId.collectAsState()
    val hourOfDay by viewModel.hourOfDay.collectAsState()
    // The chosen cell belongs to the layout it was chosen in.
    var chosenCell by remember(selectedLayoutId) { mutableStateOf<Pair<Int, Int>?>(null) }

    TabColumn {
        Text("Layout", style = MaterialTheme.typography.titleLarge)
        // Returning from the TabColumn lambda here leaves the slider, the grid and the lists
        // undrawn when no layout exists.
        if (layouts.isEmpty()) {
            Text("No layout yet: create one on the ${Screen.Action.label} tab.")
            return@TabColumn
        }
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            layouts.forEach { layout ->
                FilterChip(
                    selected = layout.id == selectedLayoutId,
                    onClick = { viewModel.selectLayout(layout.id) },
                    label = { Text("${layout.name} (${layout.gridWidth}x${layout.gridHeight}, ${layout.windowOrientation})") }
                )
            }
        }
        // The id can be null or point to a layout that was deleted, and both cases end up at the
        // prompt below.
        val layout = layouts.find { it.id == selectedLayoutId }
        if (layout == null) {
            Text("Choose a layout above.")
            return@TabColumn
        }

        // The hour is a Float and toInt truncates it, so 13.0 prints as "13:00".
        Text("Sunlight at %02d:00".format(hourOfDay.toInt()), style = MaterialTheme.typography.titleMedium)
        // Twelve steps between 6 and 19 give 14 positions one hour apart: 6, 7, up to 19. Only
        // whole hours reach the ViewModel.
        Slider(
            value = hourOfDay,
            onValueChange = viewModel::setHourOfDay,
            valueRange = 6f..19f,
            steps = 12,
            modifier = Modifier.testTag("hour_slider")
        )

        // Indexed once per composition so each cell and row finds its species without scanning the
        // catalog.
        val plantsById = plants.associateBy { it.id }
        // Running from -1 to the size inclusive adds a one-cell frame on every side. An 8x8 layout
        // draws 10x10 boxes, and only 0..7 on both axes are real cells.
        for (y in -1..layout.gridHeight) {
            Row(Modifier.fillMaxWidth()) {
                for (x in -1..layout.gridWidth) {
                    // Equal weights split the row width evenly, and aspectRatio keeps every box
                    // square, so the grid height follows its width.
                    val cellModifier = Modifier.weight(1f).aspectRatio(1f)
                    if (x in 0 until layout.gridWidth && y in 0 until layout.gridHeight) {
                        GridCell(
                            lux = SunlightEngine.calculateLux(x, y, layout, hourOfDay),
                            placed = placedPlants.find { it.x == x && it.y == y },
                            plantsById = plantsById,
                            chosen = chosenCell == Pair(x, y),
                            modifier = cellModifier
                                .testTag("cell_${x}_$y")
                                .clickable { chosenCell = Pair(x, y) }
                        )
                    } else {
                        // The frame around the grid: the wall, with the window's cells marked.
                        val window = isWindowCell(layout, x, y)
                        // Frame boxes cannot be clicked, so chosenCell only ever holds coordinates
                        // inside the grid.
                        Box(cellModifier.background(if (window) WINDOW_COLOR else WALL_COLOR), Alignment.Center) {
                            if (window) Text("W", fontSize = 10.sp, color = Color.Black)
                        }
                    }
                }
            }
        }
        // The band limits are read from SunlightEngine, so the legend follows any change to them.
        Text("Cells: Low < ${SunlightEngine.LUX_LOW_LIMIT} ≤ Medium < ${SunlightEngine.LUX_MEDIUM_LIMIT} ≤ Bright Indirect < ${SunlightEngine.LUX_HIGH_LIMIT} ≤ Direct Sunlight lux; W is the window.", fontSize = 12.sp)

        chosenCell?.let { (x, y) ->
            val lux = SunlightEngine.calculateLux(x, y, layout, hourOfDay)
            val placed = placedPlants.find { it.x == x && it.y == y }
            Text("Cell ($x, $y): $lux lux, ${SunlightEngine.getLightLevelLabel(lux)}", style = MaterialTheme.typography.titleMedium)
            // Placement is offered only for an empty cell. An occupied cell shows just its lux
            // line, and it is managed from its row below.
            if (placed == null) {
                Text("Place a plant here:")
                plants.forEach { plant ->
                    OutlinedButton(onClick = { viewModel.addPlantToLayout(plant.id, x, y) }) {
                        Text("Place ${plant.name}")
                    }
                }
            }
        }

        Text("Placed plants", style = MaterialTheme.typography.titleMedium)
        if (placedPlants.isEmpty()) {
            Text("No plants placed in ${layout.name} yet: pick an empty cell to place one.")
        }
        // Rows are ordered by y and then x, so they read like the grid: (2, 0) comes before (0,
        // 1).
        placedPlants.sortedWith(compareBy({ it.y }, { it.x })).forEach { placed ->
            PlacedPlantRow(placed, plantsById[placed.plantId], layout, hourOfDay, viewModel)
        }
        if (placedPlants.isNotEmpty()) {
            // Offered only while something is placed; with no plants, the empty message above
            // stands in for it.
            OutlinedButton(onClick = { viewModel.clearPlacedPlants() }) { Text("Clear all plants") }
        }
    }
}

@Composable
private fun GridCell(
    lux: Int,
    placed: PlacedPlantEntity?,
    plantsById: Map<String, PlantEntity>,
    chosen: Boolean,
    modifier: Modifier
) {
    // Null when the cell is empty or its species is missing from the catalog, and in both cases
    // the box shows only the lux.
    val plant = placed?.let { plantsById[it.plantId] }
    Box(
        modifier = modifier
            .background(lightLevelColor(SunlightEngine.getLightLevelLabel(lux)))
            .border(if (chosen) 2.dp else 0.5.dp, if (chosen) Color.Black else Color.Gray),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("$lux", fontSize = 8.sp, lineHeight = 9.sp, color = Color.Black)
            if (plant != null) {
                // The name strip is coloured by the match status, so the grid shows at a glance
                // whether the plant suits its cell at this hour.
                val match = SunlightEngine.evaluateLightMatch(lux, plant.minLightLux, plant.maxLightLux)
                Text(
                    plant.name,
                    fontSize = 7.sp,
                    lineHeight = 8.sp,
                    color = Color.White,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.background(matchColor(match)).padding(horizontal = 1.dp)
                )
            }
        }
    }
}

@Composable
private fun PlacedPlantRow(
    placed: PlacedPlantEntity,
    plant: PlantEntity?,
    layout: LayoutEntity,
    hourOfDay: Float,
    viewModel: AppViewModel
) {
    // Uses the same hour as the grid, so this row's status always agrees with the colour of the
    // plant's cell.
    val lux = SunlightEngine.calculateLux(placed.x, placed.y, layout, hourOfDay)
    Column(Modifier.fillMaxWidth().border(0.5.dp, Color.Gray).padding(8.dp).testTag("placed_${placed.x}_${placed.y}")) {
        Text("${plant?.name ?: "Unknown plant"} at (${placed.x}, ${placed.y})", fontWeight = FontWeight.Bold)
        if (plant != null) {
            val match = SunlightEngine.evaluateLightMatch(lux, plant.minLightLux, plant.maxLightLux)
            Text(
                "${match.name}: $lux lux, needs ${plant.minLightLux}-${plant.maxLightLux}",
                color = Color.White,
                modifier = Modifier.background(matchColor(match)).padding(horizontal = 4.dp)
            )
            // toDays truncates, so a plant watered 47 hours ago reads "1 days ago".
            val daysAgo = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - placed.lastWateredTimestamp)
            Text("Watered $daysAgo days ago (every ${plant.wateringIntervalDays} days)")
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { viewModel.waterPlacedPlant(placed.id) }) { Text("Water") }
            OutlinedButton(onClick = { viewModel.removePlacedPlant(placed.id) }) { Text("Remove") }
        }
    }
}

/**
 * Whether (x, y), one step outside the grid, is a window cell as SunlightEngine places them.
 */
private fun isWindowCell(layout: LayoutEntity, x: Int, y: Int): Boolean {
    // along is the position along the wall when (x, y) lies on the frame row or column of the
    // window's side, otherwise null. Any orientation other than the three named ones is handled as
    // the top row (y = -1).
    val along = when (layout.windowOrientation.uppercase()) {
        "EAST" -> y.takeIf { x == layout.gridWidth }
        "WEST" -> y.takeIf { x == -1 }
        "SOUTH" -> x.takeIf { y == layout.gridHeight }
        else -> x.takeIf { y == -1 }
    }
    // For a SOUTH window of an 8x8 grid with position 0 and size 2, y = 8 and x = 0 or 1 give
    // offsets 0 and 1 and count as window cells. x = 2 gives offset 2, which falls outside 0 until
    // 2.
    return along != null && along - layout.windowPositionGrid in 0 until layout.windowSizeCells
}

private val WALL_COLOR = Color(0xFF616161)
private val WINDOW_COLOR = Color(0xFF81D4FA)

/**
 * Each branch compares the label with the one SunlightEngine returns for a sample lux of its band,
 * so the colours follow whatever label text the engine produces. Any other label, the brightest
 * band, takes the last colour.
 */
private fun lightLevelColor(label: String): Color = when (label) {
    SunlightEngine.getLightLevelLabel(0) -> Color(0xFFB0BEC5)
    SunlightEngine.getLightLevelLabel(SunlightEngine.LUX_LOW_LIMIT) -> Color(0xFFFFF59D)
    SunlightEngine.getLightLevelLabel(SunlightEngine.LUX_MEDIUM_LIMIT) -> Color(0xFFFFCC80)
    else -> Color(0xFFFF8A65)
}

/**
 * There is no else branch, so the when must cover every LightMatchStatus, and a new status will
 * not compile until it is given a colour.
 */
private fun matchColor(match: LightMatchStatus): Color = when (match) {
    LightMatchStatus.OPTIMAL -> Color(0xFF2E7D32)
    LightMatchStatus.TOO_DARK -> Color(0xFF283593)
    LightMatchStatus.TOO_BRIGHT -> Color(0xFFC62828)
}
