/*
 * Declares an empty generic contract with two type parameters and no members.
 */
package app.contract

interface Differ<T, V> {

}
