/*
 * Describes which page, image and operation a screen opens with, and writes or reads that
 * description as Intent extras. Operations travel as string names through operationMapping;
 * unknown or missing names read back as Camera.
 */
package com.adobe.scan

import android.content.Intent
import com.adobe.scan.sdk.ScanAppConnection.Operation

data class LaunchAction(
  val pageIndex: Int = -1,
  val imageIndex: Int = 0,
  val operation: Operation = Operation.Camera
) {
  companion object {
    const val INITIAL_PAGE_INDEX_KEY = "initialPageIndex"
    const val INITIAL_IMAGE_INDEX_KEY = "initialImageIndex"
    const val OPERATION_KEY = "operation"

    val NoOp = LaunchAction()

    val operationMapping: List<Pair<Operation, String>> = listOf(
      Operation.Camera to "camera",
      Operation.Review to "review",
      Operation.Crop to "crop",
      Operation.Filter to "filter",
      Operation.Adjust to "adjust",
      Operation.Cleanup to "cleanup",
      Operation.Markup to "markup",
      Operation.Resize to "resize"
    )

    fun createFromIntent(intent: Intent): LaunchAction {
      val pageIndex = intent.getIntExtra(INITIAL_PAGE_INDEX_KEY, -1)
      val imageIndex = intent.getIntExtra(INITIAL_IMAGE_INDEX_KEY, 0)
      val operationName = intent.getStringExtra(OPERATION_KEY)
      // Matching is exact: "crop" yields Crop, while "Crop" or a missing extra yields Camera.
      val operation = operationName?.let { name -> operationMapping.firstOrNull { it.second == name }?.first } ?: Operation.Camera
      return LaunchAction(pageIndex, imageIndex, operation)
    }
  }

  fun addToIntent(intent: Intent) {
    intent.putExtra(INITIAL_PAGE_INDEX_KEY, pageIndex)
    intent.putExtra(INITIAL_IMAGE_INDEX_KEY, imageIndex)
    // An operation without a mapping entry is left out, and reads back as Camera.
    operationMapping.firstOrNull { it.first == operation }?.second?.let { name ->
      intent.putExtra(OPERATION_KEY, name)
    }
  }
}
