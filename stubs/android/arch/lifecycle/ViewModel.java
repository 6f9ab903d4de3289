// Stand-in for android.arch.lifecycle:viewmodel (not served by the registry; the support library
// uses it): an object kept in a ViewModelStore.
package android.arch.lifecycle;

public abstract class ViewModel {

    /**
     * Called when the store holding it is cleared.
     */
    protected void onCleared() {
    }
}
