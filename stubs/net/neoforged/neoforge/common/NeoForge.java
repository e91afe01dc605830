// Stand-in for NeoForge's game event bus: listeners by event class, and post to them.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class NeoForge {
    public static final class EventBus {
        private final Map<Class<?>, List<Consumer<Object>>> listeners = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> void addListener(Class<T> eventType, Consumer<T> listener) {
            listeners.computeIfAbsent(eventType, t -> new ArrayList<>()).add((Consumer<Object>) listener);
        }

        public <T> T post(T event) {
            // Listeners run in add order with no priorities or cancellation checks, unlike
            // NeoForge's bus.
            for (Consumer<Object> listener : listeners.getOrDefault(event.getClass(), List.of())) listener.accept(event);
            return event;
        }
    }

    public static final EventBus EVENT_BUS = new EventBus();
}
