/*
 * Marker for class declarations, written to compiled classes but invisible to runtime reflection.
 */
package app.annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class TypeDeclarationMarker
