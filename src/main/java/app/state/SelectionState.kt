/*
 * Abstract state holding four int slots and a start and end index that both begin at -1.
 */
package app.state

abstract class SelectionState {
    val slots = IntArray(4)
    var startIndex = -1
    var endIndex = -1
}
