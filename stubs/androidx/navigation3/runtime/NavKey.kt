// Stands in for androidx.navigation3.runtime.NavKey (not served to this build): the marker type of a
// navigation destination key, as the app uses it.
package androidx.navigation3.runtime

interface NavKey
