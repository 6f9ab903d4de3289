// Stand-in for android.arch.lifecycle:viewmodel (not served by the registry; the support library
// uses it): holds ViewModels by key.
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {

    private final HashMap<String, ViewModel> map = new HashMap<>();

    /**
     * A ViewModel replaced under the same key is cleared.
     */
    final void put(String key, ViewModel viewModel) {
        ViewModel old = map.put(key, viewModel);
        if (old != null && old != viewModel)
            old.onCleared();
    }

    final ViewModel get(String key) {
        return map.get(key);
    }

    /**
     * Clears every ViewModel held and forgets them.
     */
    public final void clear() {
        for (ViewModel viewModel : map.values())
            viewModel.onCleared();
        map.clear();
    }
}
