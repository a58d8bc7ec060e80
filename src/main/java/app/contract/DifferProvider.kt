/*
 * Extends the two-parameter Differ contract and adds no members of its own.
 */
package app.contract

interface DifferProvider<T, V> : Differ<T, V> {

}
