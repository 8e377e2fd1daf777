/*
 * Stand-in for the data binding runtime (android.databinding), which no registry serves. Only the
 * members that the app's bindings and activities call are here.
 */
package android.databinding;

/**
 * Handed to each binding; the app's bindings bind no adapters, so it has no members.
 */
public interface DataBindingComponent {
}
