/*
 * Marker kept only in source; its empty target list names nothing it may annotate.
 */
package app.annotations

@Target()
@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyMarker
