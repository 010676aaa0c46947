package com.example.greenspacelayout.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.greenspacelayout.data.database.AppLogEntity
import com.example.greenspacelayout.data.database.LayoutEntity
import com.example.greenspacelayout.data.database.PlacedPlantEntity
import com.example.greenspacelayout.data.database.PlantEntity
import com.example.greenspacelayout.domain.repository.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

@HiltViewModel
class AppViewModel @Inject constructor(
    private val repository: AppRepository
) : ViewModel() {

    // Repository streams
    val logs: Flow<List<AppLogEntity>> = repository.getLogs()
    val plants: Flow<List<PlantEntity>> = repository.getPlants()
    val layouts: Flow<List<LayoutEntity>> = repository.getLayouts()

    // Active selected layout
    private val _selectedLayoutId = MutableStateFlow<String?>(null)
    val selectedLayoutId: StateFlow<String?> = _selectedLayoutId

    // Flow of plants placed within selected layout
    @OptIn(ExperimentalCoroutinesApi::class)
    val placedPlants: Flow<List<PlacedPlantEntity>> = _selectedLayoutId.flatMapLatest { id ->
        if (id == null) {
            // With no selection, this emits one empty list so the UI still receives a value.
            flowOf(emptyList())
        } else {
            repository.getPlacedPlantsForLayout(id)
        }
    }

    // Sunlight simulation time of day
    private val _hourOfDay = MutableStateFlow(12.0f) // Default 12:00 PM noon
    val hourOfDay: StateFlow<Float> = _hourOfDay

    // PRO tier and its confetti
    private val _isProUnlocked = MutableStateFlow(true)
    val isProUnlocked: StateFlow<Boolean> = _isProUnlocked

    private val _confettiTrigger = MutableStateFlow(false)
    val confettiTrigger: StateFlow<Boolean> = _confettiTrigger

    init {
        // Initialize any default layout selection when layouts are populated
        viewModelScope.launch {
            // This only fills an empty selection, so a layout the user picked is never overridden.
            // deleteLayout moves a deleted selection to the first remaining layout itself.
            layouts.collect { list ->
                if (_selectedLayoutId.value == null && list.isNotEmpty()) {
                    _selectedLayoutId.value = list.first().id
                }
            }
        }
    }

    fun selectLayout(id: String?) {
        // The selection changes right away. The log entry is written only if the layout still
        // exists.
        _selectedLayoutId.value = id
        if (id != null) {
            viewModelScope.launch {
                val layout = repository.getLayoutById(id)
                if (layout != null) {
                    repository.addLog("Layout Selected", "Focused layout design: '${layout.name}'")
                }
            }
        }
    }

    fun createLayout(name: String, width: Int, height: Int, windowOrientation: String, windowPos: Int, windowSize: Int, description: String) {
        viewModelScope.launch {
            val newId = UUID.randomUUID().toString()
            // The sides are clamped first because the window offset and size limits below depend
            // on the length of the window's wall: the height for east and west, else the width.
            // For example, width 20 becomes 12, so a south window's offset is held to 0..11 and its
            // size to 1..12.
            val clampedWidth = width.coerceIn(4, 12)
            val clampedHeight = height.coerceIn(4, 12)
            val wallLength = if (windowOrientation.uppercase() in listOf("EAST", "WEST")) clampedHeight else clampedWidth
            val newLayout = LayoutEntity(
                id = newId,
                name = name,
                gridWidth = clampedWidth,
                gridHeight = clampedHeight,
                windowOrientation = windowOrientation.uppercase(),
                windowPositionGrid = windowPos.coerceIn(0, wallLength - 1),
                windowSizeCells = windowSize.coerceIn(1, wallLength),
                description = description,
                lastModified = System.currentTimeMillis()
            )
            repository.saveLayout(newLayout)
            // This runs after the save so that the lookup in selectLayout finds the new row and
            // writes its log entry.
            selectLayout(newId)
        }
    }

    fun deleteLayout(id: String) {
        viewModelScope.launch {
            repository.deleteLayout(id)
            // The selection moves only if the deleted layout is still the selected one when the
            // delete finishes: to the first remaining layout, read after the delete, or to none.
            if (_selectedLayoutId.value == id) {
                _selectedLayoutId.value = layouts.first().firstOrNull()?.id
            }
        }
    }

    fun addPlantToLayout(plantId: String, x: Int, y: Int, sizeScale: Float = 1.0f, rotation: Float = 0f) {
        // The layout id is captured before launching, so a selection change during the insert
        // cannot move the plant to another layout. With no selection, this call does nothing.
        val currentLayoutId = _selectedLayoutId.value ?: return
        viewModelScope.launch {
            val placedPlant = PlacedPlantEntity(
                id = UUID.randomUUID().toString(),
                layoutId = currentLayoutId,
                plantId = plantId,
                x = x,
                y = y,
                sizeScale = sizeScale,
                rotationDegrees = rotation,
                lastWateredTimestamp = System.currentTimeMillis()
            )
            repository.addPlacedPlant(placedPlant)
        }
    }

    fun removePlacedPlant(id: String) {
        viewModelScope.launch {
            repository.removePlacedPlant(id)
        }
    }

    fun clearPlacedPlants() {
        // This only clears placements of the layout selected at the time of the call.
        val currentLayoutId = _selectedLayoutId.value ?: return
        viewModelScope.launch {
            repository.clearPlacedPlantsForLayout(currentLayoutId)
        }
    }

    fun setHourOfDay(hour: Float) {
        // Out-of-range hours are pinned, for example 22.0 becomes 19.0 and 3.0 becomes 6.0.
        _hourOfDay.value = hour.coerceIn(6.0f, 19.0f) // Typical day light hours from 6am to 7pm
    }

    fun toggleProStatus(unlocked: Boolean) {
        _isProUnlocked.value = unlocked
        if (unlocked) {
            // The trigger stays true until resetConfettiTrigger is called. Setting true again
            // while it is already true produces no new StateFlow emission.
            _confettiTrigger.value = true
            viewModelScope.launch {
                repository.addLog("PRO Tier Activated", "Confetti burst! Full premium engine features unlocked for free.")
            }
        } else {
            viewModelScope.launch {
                repository.addLog("PRO Tier Disabled", "Returned subscription to basic level.")
            }
        }
    }

    fun resetConfettiTrigger() {
        _confettiTrigger.value = false
    }

    fun waterPlacedPlant(placedPlantId: String) {
        val currentLayoutId = _selectedLayoutId.value ?: return
        // Only the first emission is read, giving a one-shot snapshot instead of a subscription
        // that would fire again after the update below. An unknown id does nothing.
        viewModelScope.launch {
            // Find the plant to check its name for the log
            repository.getPlacedPlantsForLayout(currentLayoutId).take(1).collect { list ->
                val targetPlant = list.find { it.id == placedPlantId } ?: return@collect
                
                // Watering resets lastWateredTimestamp.
                val updatedPlant = targetPlant.copy(lastWateredTimestamp = System.currentTimeMillis())
                // The copy keeps the same id, so this stores the new watering time on the existing
                // placement.
                repository.addPlacedPlant(updatedPlant)
                
                // Log the watering with the plant's name
                val plantName = repository.getPlantById(targetPlant.plantId)?.name ?: "Plant"
                // Falls back to "Plant" when the catalog entry is not found.
                repository.addLog("Plant Watered", "Gave water to your $plantName!")
            }
        }
    }

    fun addLog(title: String, content: String) {
        viewModelScope.launch {
            repository.addLog(title, content)
        }
    }

    fun clearLogs() {
        viewModelScope.launch {
            repository.clearLogs()
        }
    }
}
