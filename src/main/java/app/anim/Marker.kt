/*
 * Nests Base inside Marker; both extend Parent and add nothing.
 */
package app.anim

interface Marker : Parent {
    interface Base : Parent {}
}
