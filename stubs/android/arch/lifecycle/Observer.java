// Stand-in for android.arch.lifecycle:livedata (not served by the registry; the support library
// uses it): told of each new LiveData value.
package android.arch.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
