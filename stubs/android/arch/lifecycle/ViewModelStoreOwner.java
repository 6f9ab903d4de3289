// Stand-in for android.arch.lifecycle:viewmodel (not served by the registry; the support library
// uses it): something that owns a ViewModelStore.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {

    ViewModelStore getViewModelStore();
}
