/*
 * Reports the running JVM's Java version as the platform name.
 */
package com.norravan.softphone

class JVMPlatform: Platform {
    override val name: String = "Java ${System.getProperty("java.version")}"
}
