package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class l extends a_2 {
    private static final c.b.c.g.a_2<Set<Object>> e = k.a();
    private final Map<d_2<?>, s<?>> a = new HashMap();
    private final Map<Class<?>, s<?>> b = new HashMap();
    private final r d;
    private final Map<Class<?>, s<Set<?>>> c = new HashMap();

    public l(Executor executor, Iterable<h_2> componentRegistrars, d_2<?>... elements) {
        this.d = new r(executor);
        List<d_2<?>> allWithSystemEvents = new ArrayList<>();
        allWithSystemEvents.add(d_2.a(this.d, r.class, new Class[]{c.b.c.e.d_2.class, c.b.c.e.c_2.class}));
        Iterator<h_2> registrarIterator = componentRegistrars.iterator();
        while (registrarIterator.hasNext()) {
            allWithSystemEvents.addAll(registrarIterator.next().getComponents());
        }
        for (d_2<?> component : elements) {
            if (component != null) {
                allWithSystemEvents.add(component);
            }
        }
        m.a(allWithSystemEvents);
        Iterator componentIterator = allWithSystemEvents.iterator();
        while (componentIterator.hasNext()) {
            d_2<?> component = (d_2) componentIterator.next();
            this.a.put(component, new s<>(i_2.a(this, component)));
        }
        a();
        b();
    }

    // Creates a component's instance through a container restricted to its declared dependencies.
    static Object access$000(l container, d_2 component) {
        return component.b().a(new u(component, container));
    }

    // Collects the values of the given lazy providers into an unmodifiable set.
    static Set access$100(Set providers) {
        Set values = new HashSet<>();
        for (s provider : (Set<s>) providers) {
            values.add(provider.get());
        }
        return Collections.unmodifiableSet(values);
    }

    public void a(boolean setupWithDefaultEventBus) {
        for (Map.Entry<d_2<?>, s<?>> entry : this.a.entrySet()) {
            d_2<?> component = (d_2) entry.getKey();
            s<?> componentFactory = (s) entry.getValue();
            if (component.e() || (setupWithDefaultEventBus && component.f())) {
                componentFactory.get();
            }
        }
        this.d.a();
    }

    private void b() {
        Map<Class<?>, Set<s<?>>> setMap = new HashMap<>();
        for (Map.Entry<d_2<?>, s<?>> entry : this.a.entrySet()) {
            d_2<?> component = (d_2) entry.getKey();
            if (!component.g()) {
                s<?> factory = (s) entry.getValue();
                Iterator interfaceIterator = component.c().iterator();
                while (interfaceIterator.hasNext()) {
                    Class<?> iface = (Class) interfaceIterator.next();
                    if (!setMap.containsKey(iface)) {
                        setMap.put(iface, new HashSet());
                    }
                    ((Set) setMap.get(iface)).add(factory);
                }
            }
        }
        for (Map.Entry<Class<?>, Set<s<?>>> entry2 : setMap.entrySet()) {
            this.c.put((Class) entry2.getKey(), new s<>(j.a((Set) entry2.getValue())));
        }
    }

    private void a() {
        for (Map.Entry<d_2<?>, s<?>> entry : this.a.entrySet()) {
            d_2<?> component = (d_2) entry.getKey();
            if (component.g()) {
                s<?> factory = (s) entry.getValue();
                Iterator interfaceIterator = component.c().iterator();
                while (interfaceIterator.hasNext()) {
                    this.b.put((Class) interfaceIterator.next(), factory);
                }
            }
        }
        c();
    }

    private void c() {
        for (d_2<?> component : this.a.keySet()) {
            for (n dependency : component.a()) {
                if (dependency.c() && !this.b.containsKey(dependency.a())) {
                    throw new t(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
                }
            }
        }
    }

    @Override
    public <T> c.b.c.g.a_2<T> c(Class<T> anInterface) {
        com.google.android.gms.common.internal.r.a(anInterface, "Null interface requested.");
        return (c.b.c.g.a_2<T>) this.b.get(anInterface);
    }

    @Override
    public <T> c.b.c.g.a_2<Set<T>> d(Class<T> anInterface) {
        s provider = this.c.get(anInterface);
        return provider != null ? provider : (c.b.c.g.a_2) e;
    }
}
