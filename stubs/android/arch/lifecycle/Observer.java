// Stand-in for android.arch.lifecycle:livedata-core 1.1.1, which Maven Central does not serve: only what support 28 calls.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
