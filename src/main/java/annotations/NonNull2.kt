package annotations

/**
 * Marks a parameter, field or property that never holds null.
 */
@Retention(AnnotationRetention.BINARY)
annotation class NonNull2
