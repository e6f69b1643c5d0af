// Stand-in for android.arch.lifecycle:viewmodel 1.1.1, which Maven Central does not serve: only what support 28 calls.
package android.arch.lifecycle;

public class ViewModelProvider {
    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    /** Returns the model of that class kept in the store, made by the factory the first time. */
    public <T extends ViewModel> T get(Class<T> modelClass) {
        // Local or anonymous classes pass here; the library throws IllegalArgumentException.
        String key = ViewModelProvider.class.getName() + ":" + modelClass.getName();
        ViewModel model = store.get(key);
        if (modelClass.isInstance(model)) {
            return modelClass.cast(model);
        }
        T created = factory.create(modelClass);
        store.put(key, created);
        return created;
    }
}
