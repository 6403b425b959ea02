/*
 * Holds one shared instance of each repository, created on first access; @JvmStatic exposes the
 * getters as static methods to Java callers.
 */
package com.adobe.mellaria.cloud.repository

internal object RepositoryManager {
	private val workflowRepoLazy: Lazy<WorkflowRepository> = lazy { WorkflowRepository() }
	@JvmStatic
	val workflowRepo: WorkflowRepository get() = workflowRepoLazy.value

	private val recipientSettingsRepoLazy: Lazy<RecipientSettingsRepository> = lazy { RecipientSettingsRepository() }
	@JvmStatic
	val recipientSettingsRepo: RecipientSettingsRepository get()= recipientSettingsRepoLazy.value
}
