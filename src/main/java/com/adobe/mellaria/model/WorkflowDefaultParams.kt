/*
 * Holds the required, default value, editable and visible settings that Workflow carries as its
 * authoringInfo.
 */
package com.adobe.mellaria.model

data class WorkflowDefaultParams(
                                    val required: Boolean,
                                    val defaultValue: String?,
                                    val editable: Boolean,
                                    val visible: Boolean)
