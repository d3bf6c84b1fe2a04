package com.norravan.softphone.kmp.presentation.screens.matrix.agents

import com.norravan.softphone.core.model.matrix.BackofficeAiAgentToken
import com.norravan.softphone.core.model.matrix.BackofficeManagedAiAgent
import com.norravan.softphone.kmp.presentation.screens.matrix.management.BackofficeManagementError

/**
 * The dialogs the agents screen can show. Each alternative is its own data class
 * carrying its own pending flag and failure.
 */
sealed interface AgentsDialog {
  /**
   * Defaults give an empty form with no rejection, confirmation or request under way; slugError
   * holds why the custom slug was refused.
   */
  data class Create(
    val displayName: String = "",
    val slug: String = "",
    val slugError: AgentSlugError? = null,
    val confirming: Boolean = false,
    val pending: Boolean = false,
    val failure: BackofficeManagementError? = null,
  ) : AgentsDialog

  /** Shows an issued agent token. */
  data class Token(val token: BackofficeAiAgentToken) : AgentsDialog

  /**
   * currentDuty is nullable, so this dialog must also cover the case with no agent given as
   * already on duty.
   */
  data class Duty(
    val agent: BackofficeManagedAiAgent,
    val currentDuty: BackofficeManagedAiAgent?,
    val policy: String,
    val pending: Boolean = false,
    val failure: BackofficeManagementError? = null,
  ) : AgentsDialog

  /**
   * purge is a val, so switching it means copying this dialog.
   */
  data class Archive(
    val agent: BackofficeManagedAiAgent,
    val purge: Boolean,
    val pending: Boolean = false,
    val failure: BackofficeManagementError? = null,
  ) : AgentsDialog

  /** Confirms issuing a token for the agent with the given slug. */
  data class ConfirmIssue(
    val slug: String,
    val displayName: String,
    val pending: Boolean = false,
    val failure: BackofficeManagementError? = null,
  ) : AgentsDialog
}
