/*
 * Combines a workflow's identifying metadata (names, dates, scope) with one descriptor per
 * agreement field it configures, plus its authoring defaults and recipient lists.
 */
package com.adobe.mellaria.model

import java.util.Date

/**
 * As a data class, its equality and hashCode cover every constructor property, including the
 * mutable lists, so changing a list's contents after construction changes how the instance
 * compares.
 */
data class Workflow(val name: String?, val displayName :String?,
                    val created: Date?,
                    val modifiedval: Date?,
                    val scopeId: String?,
                    val agreementNameInfo: AgreementNameFieldInfoDescription,

                    val messageInfo: AgreementMessageFieldInfoDescription,
                    val fileInfos: MutableList<FileInfosDescription>,
                    val ccsListInfo: MutableList<CCsListInfoDescription>,
                    val passwordInfo: PasswordFieldInfoDescription,
                    val expirationInfo: ExpirationFieldInfoDescription,
                    val localeInfo: LocaleFieldInfoDescription,

                    val authoringInfo: WorkflowDefaultParams,

                    val recipientsListInfo: MutableList<WorkflowRecipientListInfo>)
