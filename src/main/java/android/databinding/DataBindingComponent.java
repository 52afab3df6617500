package android.databinding;

/**
 * The binding component that data binding 1.3.1 generates for an app: the app declares no
 * instance binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
