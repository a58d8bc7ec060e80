package annotations

/**
 * Marks a class that is passed between screens as a Parcelable.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class ParcelAnnotation
