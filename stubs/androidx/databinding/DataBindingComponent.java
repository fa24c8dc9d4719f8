// Stand-in for the DataBindingComponent that the data-binding compiler (not run here) writes for an app: the layouts here use no instance binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
