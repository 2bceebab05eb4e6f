/*
 * Serializable report payload: target id, report types, reason and contact.
 */
package report

import java.io.Serializable

data class ReportRequest(var pid:String, var types: String, var reason: String, var contact: String) : Serializable {
}
