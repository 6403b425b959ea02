/*
 * Holds one page's cleanup editing state: the image, its perspective and rotation, the stroke and
 * tool settings, the mark list, the eyedropper position, and undo and redo flags, mostly as
 * Compose state holders so that readers recompose when values change.
 */
package com.adobe.dcmscan.ui.cleanup

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.adobe.dcmscan.util.AnnotOpManager
import com.adobe.dcmscan.util.ImageEraserOrMarkupCanvas
import com.adobe.dcmscan.util.MarkData

/**
 * Fields typed as State are read-only through this class, while MutableState fields can be written
 * in place. imageRotation, currentMarkPosition and canvasScale are plain values, so changing them
 * needs copy(). Only extractAnalyticsData is a var, so its holder itself can be replaced.
 */
data class PageData(
    val annotOpManager: State<AnnotOpManager> = mutableStateOf(AnnotOpManager()),
    val isImageLoading: State<Boolean> = mutableStateOf(false),
    val bitmap: State<Bitmap?> = mutableStateOf(null),
    val perspective: State<Matrix> = mutableStateOf(Matrix()),
    val imageRotation: Int = 0,
    val strokeWidth: MutableState<Float> = mutableStateOf(INITIAL_CLEANUP_SIZE),
    val strokeColor: MutableState<Color> = mutableStateOf(Color.Red),
    val colorMode: MutableState<Int> = mutableStateOf(ImageEraserOrMarkupCanvas.COLOR_FILL),
    val toolMode: MutableState<Int> = mutableStateOf(ImageEraserOrMarkupCanvas.SCRIBBLE),
    val pageInitialized: State<Boolean> = mutableStateOf(false),
    val eraserData: MutableState<List<MarkData>> = mutableStateOf(emptyList()),
    val currentMarkPosition: Int = 0,
    val eyeDropperVisibility: MutableState<Boolean> = mutableStateOf(false),
    val eyeDropperX: State<Float> = mutableStateOf(0f),
    val eyeDropperY: State<Float> = mutableStateOf(0f),
    val canvasScale: Float = 3f,
    val shouldUndo: MutableState<Boolean> = mutableStateOf(false),
    val shouldRedo: MutableState<Boolean> = mutableStateOf(false),
    val checkForStrokeCheckpoints: MutableState<Pair<Boolean?, Boolean?>> = mutableStateOf(Pair(null, null)),
    var extractAnalyticsData: MutableState<Boolean> = mutableStateOf(false)
)
