package annotations

/**
 * Marks the function that creates an activity's view binding.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
annotation class ActivityBindingMarker
