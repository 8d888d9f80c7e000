package di.core;

import dagger.Lazy;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Provider} implementation that memoizes the result of another {@link Provider} using a
 * reentrancy-detection algorithm.
 *
 * @param <T> The type of the instance managed by the provider.
 */
public final class ScopedProvider<T> implements Provider<T>, Lazy<T> {
  private static final Object UNINITIALIZED = new Object();

  // Updated by the first thread who wins the double-check lock.
  private volatile Provider<T> provider;

  // Only instantiate once per provider
  private volatile Object instance = UNINITIALIZED;

  private ScopedProvider(Provider<T> provider) {
    this.provider = provider;
  }

  /** Returns the underlying instance. */
  @Override
  public T get() {
    // Reads the volatile field once outside the lock, so calls after initialization take no
    // monitor.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Re-read under the lock, because another thread may have stored the instance after the
        // first check.
        result = instance;
        if (result == UNINITIALIZED) {
          result = provider.get();
          // provider.get() may re-enter this get() on the same thread, since monitors are
          // reentrant, and store a value first. That is accepted only if it is the same object.
          checkReentrancy(instance, result);
          instance = result;
          // Drops the delegate once memoized, so it can be collected. It is never read again
          // because instance is no longer UNINITIALIZED.
          provider = null;
        }
      }
    }

    @SuppressWarnings("unchecked") // provider returns the correct type
    T typedResult = (T) result;
    return typedResult;
  }

  /** Returns a scoped provider wrapping the given provider. */
  public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
    Preconditions.checkNotNull(delegate);
    // An already scoped provider is returned as is, so memoization is never layered twice.
    return delegate instanceof ScopedProvider ? delegate : new ScopedProvider<>(delegate);
  }

  /**
   * Throws if the current {@code memoized} instance reference is not {@link #UNINITIALIZED} and
   * different than the {@code newResult}. Otherwise returns the {@code newResult}.
   */
  public static Object checkReentrancy(Object memoized, Object newResult) {
    // A different value already stored means the provider was re-entered while computing.
    if (memoized != UNINITIALIZED && memoized != newResult) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: " + memoized + " & " + newResult + ". This is likely "
              + "due to a circular dependency.");
    }
    return newResult;
  }
}
