// Stand-in for android.arch.lifecycle:livedata-core 1.1.1, which Maven Central does not serve: only what support 28 calls.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a value and hands each new one to the observers whose owner is at least started; an
 * observer goes when its owner is destroyed. onActive and onInactive tell when the first observer
 * becomes active and when the last one stops being so.
 */
public abstract class LiveData<T> {
    private final Map<Observer<? super T>, Binding> bindings = new LinkedHashMap<>();
    private boolean active;
    private int version;
    private T value;

    private class Binding implements GenericLifecycleObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        int seenVersion;

        Binding(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        boolean isActive() {
            return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        void deliver() {
            if (isActive() && seenVersion < version) {
                seenVersion = version;
                observer.onChanged(value);
            }
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(observer);
            } else {
                updateActive();
                deliver();
            }
        }
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // An observer already added under another owner is ignored here; the library throws
        // IllegalArgumentException.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || bindings.containsKey(observer)) {
            return;
        }
        Binding binding = new Binding(owner, observer);
        bindings.put(observer, binding);
        owner.getLifecycle().addObserver(binding);
    }

    public void removeObserver(Observer<? super T> observer) {
        Binding binding = bindings.remove(observer);
        if (binding != null) {
            binding.owner.getLifecycle().removeObserver(binding);
            updateActive();
        }
    }

    public boolean hasActiveObservers() {
        for (Binding binding : bindings.values()) {
            if (binding.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * No main-thread check here; the library throws IllegalStateException off it.
     */
    protected void setValue(T value) {
        this.value = value;
        version++;
        for (Binding binding : new ArrayList<>(bindings.values())) {
            binding.deliver();
        }
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private void updateActive() {
        boolean nowActive = hasActiveObservers();
        if (nowActive != active) {
            active = nowActive;
            if (active) {
                onActive();
            } else {
                onInactive();
            }
        }
    }
}
