package androidx.databinding;

/**
 * The component data binding generates per app for binding adapters that are instance methods. The
 * app's adapters (privacy/ViewBindingAdapter) are all static, so it has no members.
 */
public interface DataBindingComponent {
}
