package com.adobe.dcmscan.ui.markup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.adobe.dcmscan.AnnotBaseImageView
import com.adobe.dcmscan.MarkupActivity
import com.adobe.dcmscan.document.Page
import com.adobe.dcmscan.document.PageLayout
import com.adobe.dcmscan.util.AnnotData
import com.adobe.dcmscan.util.AnnotOp
import com.adobe.dcmscan.util.AnnotOpManager

/**
 * A data class that holds the page data
 */
data class PageData(val annotOpManager: State<AnnotOpManager> = mutableStateOf(AnnotOpManager()),
                    val isImageLoading: State<Boolean> = mutableStateOf(false),
                    val bitmapInfoList: State<List<Page.BitmapInfo>> = mutableStateOf(emptyList()),
                    val pageLayoutData: State<PageLayout> = mutableStateOf(PageLayout()),
                    val perspectives: State<List<AnnotBaseImageView.ImagePerspective>> = mutableStateOf(
                        emptyList()),
                    val strokeWidth: MutableState<Int> = mutableStateOf(MarkupActivity.INITIAL_STROKE_SIZE),
                    val strokeColor: MutableState<Color> = mutableStateOf(Color.Red),
                    val showNewFeatures: Boolean = false,
                    val shouldLockScaleToAspectRatio: Boolean = false,
                    val pageInitialized: State<Boolean> = mutableStateOf(false),
                    val markupData: List<AnnotData> = emptyList(),
                    val currentMarkPosition: Int = 0,
                    val pendingStamp: State<Int?> = mutableStateOf(null),
                    val currentColorType: State<AnnotOp.ColorType> = mutableStateOf(AnnotOp.ColorType.STROKE),
                    val setSelectedMarkColor: State<Int?> = mutableStateOf(null),
                    val setSelectedMarkVisibility: State<Boolean?> = mutableStateOf(null),
                    val eyeDropperVisibility: MutableState<Boolean> = mutableStateOf(false),
                    val eyeDropperX: State<Float> = mutableStateOf(0f),
                    val eyeDropperY: State<Float> = mutableStateOf(0f),
                    val stampMode: MutableState<Boolean> = mutableStateOf(false),
                    val canvasScale: Float = 3.0f,
                    val shouldClearSelectedMark: MutableState<Boolean> = mutableStateOf(false),
                    val shouldUndo: MutableState<Boolean> = mutableStateOf(false),
                    val shouldRedo: MutableState<Boolean> = mutableStateOf(false),
                    val checkForStrokeCheckpoints: MutableState<Pair<Boolean?, Boolean?>> = mutableStateOf(Pair(null, null)),
                    var extractAnalyticsData: MutableState<Boolean> = mutableStateOf(false))
