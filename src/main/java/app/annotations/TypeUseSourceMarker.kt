/*
 * Marker for type usages, discarded by the compiler and absent from compiled output.
 */
package app.annotations

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class TypeUseSourceMarker
