/*
 * Bundles a NodeEnv with five base API URLs: main, mobile, services, vpbx and acquiring.
 */
package com.norravan.softphone.core.model.lk

data class EnvironmentConfig(
    val nodeEnv: NodeEnv,
    val baseApiUrl: String,
    val baseApiMobileUrl: String,
    val servicesBaseApiUrl: String,
    val vpbxBaseApiUrl: String,
    val acquiringBaseApiUrl: String,
)
