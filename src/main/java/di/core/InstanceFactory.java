package di.core;

import dagger.Lazy;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} implementation that always supplies the same instance of type {@code T}.
 */
public final class InstanceFactory<T> implements Factory<T>, Lazy<T> {
  static {
    new InstanceFactory<>(null);
  }

  private final T instance;

  private InstanceFactory(T instance) {
    this.instance = instance;
  }

  /**
   * Returns a factory that always supplies {@code instance}.
   */
  public static <T> Factory<T> of(T instance) {
    // Null is rejected here, so get() on a factory built through of() never returns null.
    return new InstanceFactory<>(Preconditions.checkNotNull(instance, "instance cannot be null"));
  }

  /** @see InstanceFactory#of(Object) */
  @Override
  public T get() {
    return instance;
  }
}
