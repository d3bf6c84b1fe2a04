/*
 * Three tabs: allowedBy keeps DIALOGS and CHAT under ROOMS, and CONFERENCES under CONFERENCES.
 */
package com.norravan.softphone.core.model.matrix

enum class BackOfficeTab { DIALOGS, CONFERENCES, CHAT }
