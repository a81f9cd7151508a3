/*
 * Builds a dependency-injection container from registrar components and explicit components. The
 * constructor collects these together with an event-bus component, runs the cycle check, wraps
 * each one in a Lazy provider, and then indexes them. Value components are indexed by each
 * interface they provide, and the other components go into per-interface sets. getProvider and
 * setOfProvider only read those indexes. initializeEagerComponents builds the eager components and
 * only then lets the bus publish, so events published earlier wait in its queue. All maps are
 * filled in the constructor and are only read afterwards.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class l extends AbstractComponentContainer {
    /**
     * setOfProvider returns this for interfaces that no component provides, so callers get an
     * empty set instead of null.
     */
    private static final Provider<Set<Object>> EMPTY_PROVIDER = Collections::emptySet;
    /**
     * Maps every component, the bus included, to the Lazy that builds it. This is a HashMap, so
     * iteration order is not registration order.
     */
    private final Map<Component<?>, Lazy<?>> components = new HashMap();
    /**
     * Maps each interface to a value component's provider. If two value components provide the
     * same interface, the one iterated later overwrites the earlier one.
     */
    private final Map<Class<?>, Lazy<?>> lazyInstanceMap = new HashMap();
    private final r eventBus;
    private final Map<Class<?>, Lazy<Set<?>>> lazySetMap = new HashMap();

    public l(Executor executor, Iterable<ComponentRegistrar> componentRegistrars, Component<?>... elements) {
        this.eventBus = new r(executor);
        List<Component<?>> allWithSystemEvents = new ArrayList<>();
        // The bus goes in first as a component for r, Subscriber and Publisher, so other
        // components can declare those interfaces as dependencies.
        allWithSystemEvents.add(Component.of(this.eventBus, r.class, new Class[]{Subscriber.class, Publisher.class}));
        Iterator<ComponentRegistrar> registrarIterator = componentRegistrars.iterator();
        while (registrarIterator.hasNext()) {
            allWithSystemEvents.addAll(registrarIterator.next().getComponents());
        }
        for (Component<?> component : elements) {
            // Null entries in the varargs are skipped.
            if (component != null) {
                allWithSystemEvents.add(component);
            }
        }
        // Runs on the complete list before anything is wrapped or indexed.
        CycleDetector.detect(allWithSystemEvents);
        Iterator componentIterator = allWithSystemEvents.iterator();
        while (componentIterator.hasNext()) {
            Component<?> component = (Component) componentIterator.next();
            this.components.put(component, new Lazy<>(i_2.a(this, component)));
        }
        // Order matters here: processInstanceComponents ends by calling validateDependencies,
        // which needs lazyInstanceMap to be fully filled.
        processInstanceComponents();
        processSetComponents();
    }

    // Creates a component's instance through a container restricted to its declared dependencies.
    static Object createInstance(l container, Component component) {
        return component.getFactory().create(new RestrictedComponentContainer(component, container));
    }

    // Collects the values of the given lazy providers into an unmodifiable set.
    static Set collectValues(Set providers) {
        // Uses a HashSet, so providers that yield equal values add one element between them. Every
        // provider in the set is built when the set is collected.
        Set values = new HashSet<>();
        for (Lazy provider : (Set<Lazy>) providers) {
            values.add(provider.get());
        }
        return Collections.unmodifiableSet(values);
    }

    public void initializeEagerComponents(boolean isDefaultApp) {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> component = entry.getKey();
            Lazy<?> componentFactory = entry.getValue();
            // Always-eager components are built in every case. Components that are eager only in
            // the default app are built when isDefaultApp is true and otherwise stay lazy.
            if (component.isAlwaysEager() || (isDefaultApp && component.isEagerInDefaultApp())) {
                componentFactory.get();
            }
        }
        // Runs after the eager components exist, so events queued during construction are
        // delivered now to the handlers subscribed by then.
        this.eventBus.enablePublishingAndFlushPending();
    }

    private void processSetComponents() {
        Map<Class<?>, Set<Lazy<?>>> setMap = new HashMap<>();
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> component = entry.getKey();
            if (!component.isValue()) {
                Lazy<?> factory = entry.getValue();
                Iterator interfaceIterator = component.getProvidedInterfaces().iterator();
                while (interfaceIterator.hasNext()) {
                    Class<?> iface = (Class) interfaceIterator.next();
                    // A component that provides two interfaces lands in both sets.
                    if (!setMap.containsKey(iface)) {
                        setMap.put(iface, new HashSet());
                    }
                    ((Set) setMap.get(iface)).add(factory);
                }
            }
        }
        for (Map.Entry<Class<?>, Set<Lazy<?>>> entry2 : setMap.entrySet()) {
            // Each set is itself lazy: the first get collects and builds every member provider.
            this.lazySetMap.put(entry2.getKey(), new Lazy<>(() -> collectValues(entry2.getValue())));
        }
    }

    private void processInstanceComponents() {
        for (Map.Entry<Component<?>, Lazy<?>> entry : this.components.entrySet()) {
            Component<?> component = entry.getKey();
            if (component.isValue()) {
                Lazy<?> factory = entry.getValue();
                Iterator interfaceIterator = component.getProvidedInterfaces().iterator();
                while (interfaceIterator.hasNext()) {
                    this.lazyInstanceMap.put((Class) interfaceIterator.next(), factory);
                }
            }
        }
        validateDependencies();
    }

    private void validateDependencies() {
        for (Component<?> component : this.components.keySet()) {
            for (Dependency dependency : component.getDependencies()) {
                // Only required dependencies are checked, and only against value-component
                // interfaces. An interface offered only by non-value components therefore still
                // counts as missing and throws here.
                if (dependency.isRequired() && !this.lazyInstanceMap.containsKey(dependency.getInterface())) {
                    throw new MissingDependencyException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
                }
            }
        }
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> anInterface) {
        Preconditions.checkNotNull(anInterface, "Null interface requested.");
        // Returns null, not an empty provider, when no value component provides the interface.
        return (Provider<T>) this.lazyInstanceMap.get(anInterface);
    }

    @Override
    public <T> Provider<Set<T>> setOfProvider(Class<T> anInterface) {
        Lazy provider = this.lazySetMap.get(anInterface);
        return provider != null ? provider : (Provider) EMPTY_PROVIDER;
    }
}
