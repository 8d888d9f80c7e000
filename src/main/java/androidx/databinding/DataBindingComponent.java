package androidx.databinding;

/**
 * The app's binding component, which the data binding compiler would generate: the app has no
 * binding adapters that need an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
