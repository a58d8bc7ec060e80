/*
 * Iterable results that can be released and closed.
 */
package resources;

import com.google.android.gms.common.api.Releasable;

import java.io.Closeable;

public interface CloseableResults<T> extends Iterable<T>, Releasable, Closeable {}
