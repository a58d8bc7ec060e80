package app.provider;

/**
 * Marks the types SharedProvider hands out.
 */
public interface Provider {
}
