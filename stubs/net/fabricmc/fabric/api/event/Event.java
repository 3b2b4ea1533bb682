// Stand-in for Fabric's Event: only what this project calls; not the real class.
package net.fabricmc.fabric.api.event;

/** Keeps listeners; {@link #invoker()} stands for all of them, called in registration order. */
public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
