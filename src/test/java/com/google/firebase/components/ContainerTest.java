package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ContainerTest {

    private static <T> d_2<T> component(Class<T> type, int instantiation, boolean value, g<T> factory, n... dependencies) {
        return new d_2<>(new HashSet<>(Collections.singleton(type)), new HashSet<>(Arrays.asList(dependencies)),
                instantiation, value, factory);
    }

    private static l container(d_2<?>... components) {
        return new l(Runnable::run, Collections.<h_2>singletonList(() -> Arrays.asList(components)));
    }

    @Test
    public void resolvesThroughDependenciesMakesOnceCollectsSetsAndDeliversEvents() {
        AtomicInteger made = new AtomicInteger();
        AtomicInteger eager = new AtomicInteger();
        l container = container(
                d_2.a(42, Integer.class),
                component(String.class, d_2.LAZY, true, c -> "n=" + c.c(Integer.class).get() + made.incrementAndGet(),
                        new n(Integer.class, true, false)),
                component(CharSequence.class, d_2.LAZY, false, c -> "a"),
                component(CharSequence.class, d_2.LAZY, false, c -> "b"),
                component(Long.class, d_2.EAGER_IN_DEFAULT_APP, true, c -> (long) eager.incrementAndGet()));

        assertEquals("n=421", container.c(String.class).get());
        assertSame(container.c(String.class).get(), container.c(String.class).get());
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), container.d(CharSequence.class).get());
        assertTrue(container.d(Double.class).get().isEmpty());

        List<String> delivered = new ArrayList<>();
        container.c(c.b.c.e.d_2.class).get().a(String.class, event -> delivered.add(event.a()));
        c.b.c.e.c_2 publisher = container.c(c.b.c.e.c_2.class).get();
        publisher.a(new c.b.c.e.a_2<>(String.class, "early"));
        publisher.a(new c.b.c.e.a_2<>(Integer.class, 1));
        assertTrue(delivered.isEmpty());
        assertEquals(0, eager.get());

        container.a(true);
        assertEquals(1, eager.get());
        publisher.a(new c.b.c.e.a_2<>(String.class, "late"));
        assertEquals(Arrays.asList("early", "late"), delivered);
    }

    @Test
    public void refusesMissingDependenciesCyclesAndUndeclaredLookups() {
        try {
            container(component(String.class, d_2.LAZY, true, c -> "x", new n(Integer.class, true, false)));
            fail();
        } catch (t expected) {
            assertEquals("Unsatisfied dependency for component Component[class java.lang.String]: class java.lang.Integer",
                    expected.getMessage());
        }
        try {
            container(component(String.class, d_2.LAZY, true, c -> "x", new n(Integer.class, true, false)),
                    component(Integer.class, d_2.LAZY, true, c -> 1, new n(String.class, true, false)));
            fail();
        } catch (t expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Dependency cycle detected"));
        }
        l container = container(d_2.a(1, Integer.class),
                component(String.class, d_2.LAZY, true, c -> "n=" + c.c(Integer.class).get()));
        try {
            container.c(String.class).get();
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Undeclared dependency: class java.lang.Integer", expected.getMessage());
        }
    }
}
