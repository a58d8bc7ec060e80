/*
 * Marker for type usages, written to compiled classes but invisible to runtime reflection.
 */
package app.annotations

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
annotation class TypeUseMarker
