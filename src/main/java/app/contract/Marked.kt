/*
 * Declares an empty two-parameter interface that carries the w_2 annotation.
 */
package app.contract

import kotlin.w_2

@w_2
interface Marked<T, D> {

}
