/*
 * Base for filters: it has a name and a reset that does nothing unless overridden.
 */
package filter

abstract class Filter {
    var name = ""

    open fun reset(){

    }
}
