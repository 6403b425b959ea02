/*
 * Describes one file slot: an optional name and label, whether it is required, and a nullable list
 * of WorkflowLibraryDocument choices.
 */
package com.adobe.mellaria.model

data class FileInfosDescription(
    val name: String?,
    val label: String?,
    val required: Boolean,
    val workflowLibraryDocumentSelectorList: List<WorkflowLibraryDocument>?
)
