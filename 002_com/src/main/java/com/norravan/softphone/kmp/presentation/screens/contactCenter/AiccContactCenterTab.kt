/*
 * Lists the seven contact center tabs, Rooms through Monitoring.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter

enum class AiccContactCenterTab { Rooms, Connectors, Groups, EmailTemplates, Tags, WidgetVisits, Monitoring }
