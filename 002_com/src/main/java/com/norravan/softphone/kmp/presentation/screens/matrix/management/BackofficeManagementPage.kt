/*
 * Enumerates exactly two management pages: users and AI agents.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.management

enum class BackofficeManagementPage { USERS, AI_AGENTS }
