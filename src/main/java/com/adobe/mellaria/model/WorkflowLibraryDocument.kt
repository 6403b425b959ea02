/*
 * Describes one workflow library document by its identifier, label, sharing mode and template
 * types; only modifiedDate is non-nullable.
 */
package com.adobe.mellaria.model

import java.util.Date

data class WorkflowLibraryDocument(val workflowLibDoc: String?,
                                   val label: String?,
                                   val sharingMode: SharingMode?,
                                   val templateTypes: List<TemplateType>?,
                                   val modifiedDate: Date)
