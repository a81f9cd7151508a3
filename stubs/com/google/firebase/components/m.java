// Stand-in for a shrunk library internal: refuses components whose dependencies form a cycle.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class m {
    static void a(List<d_2<?>> components) {
        Map<Class<?>, List<d_2<?>>> providers = new HashMap<>();
        for (d_2<?> component : components) {
            for (Class<?> type : component.c()) {
                providers.computeIfAbsent(type, key -> new ArrayList<>()).add(component);
            }
        }
        Set<d_2<?>> done = new HashSet<>();
        for (d_2<?> component : components) {
            visit(component, providers, new LinkedHashSet<>(), done);
        }
    }

    private static void visit(d_2<?> component, Map<Class<?>, List<d_2<?>>> providers, Set<d_2<?>> path, Set<d_2<?>> done) {
        if (done.contains(component)) {
            return;
        }
        if (!path.add(component)) {
            throw new t("Dependency cycle detected: " + path);
        }
        for (n dependency : component.a()) {
            for (d_2<?> provider : providers.getOrDefault(dependency.a(), new ArrayList<>())) {
                visit(provider, providers, path, done);
            }
        }
        path.remove(component);
        done.add(component);
    }
}
