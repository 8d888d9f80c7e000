package androidx.databinding;

/**
 * What the data binding compiler generates for an app without binding adapters of its own: an
 * empty component, the type the bindings take their adapters from.
 */
public interface DataBindingComponent {
}
