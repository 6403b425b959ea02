/*
 * Describes one recipient list in a Workflow, with its default, editing, visibility, fax and
 * sender flags, and an optional authentication method.
 */
package com.adobe.mellaria.model

data class WorkflowRecipientListInfo(val name: String?,
                                     val label: String?,
                                     val defaultValue: String?,
                                     val minListCount: Int,
                                     val maxListCount: Int,
                                     val editable : Boolean,
                                     val visible : Boolean,
                                     val allowfax  : Boolean,
                                     val allowSender : Boolean,
                                     val authenticationMethod : RecipientAuthenticationMethod?
)
