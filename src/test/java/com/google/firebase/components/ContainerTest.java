/*
 * Two tests build l from one registrar that returns the given components, then assert what comes
 * back. They check instances and sets through providers, and events through the Subscriber and
 * Publisher handed out. They also check the exceptions thrown at construction or at lookup.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ContainerTest {

    /**
     * Runnable::run executes each task at once on the calling thread, so any task given to this
     * executor finishes before the call that handed it over returns.
     */
    private static l container(Component<?>... components) {
        return new l(Runnable::run, Collections.<ComponentRegistrar>singletonList(() -> Arrays.asList(components)));
    }

    @Test
    public void resolvesThroughDependenciesMakesOnceCollectsSetsAndDeliversEvents() {
        // made counts runs of the String factory and eager counts runs of the Long factory, so
        // their values show when and how often each ran.
        AtomicInteger made = new AtomicInteger();
        AtomicInteger eager = new AtomicInteger();
        l container = container(
                Component.of(42, Integer.class),
                Component.builder(String.class).add(Dependency.requiredProvider(Integer.class))
                        .factory(c -> "n=" + c.getProvider(Integer.class).get() + made.incrementAndGet()).build(),
                Component.intoSet("a", CharSequence.class),
                Component.intoSet("b", CharSequence.class),
                Component.builder(Long.class).eagerInDefaultApp().factory(c -> (long) eager.incrementAndGet()).build());

        // The factory appends 42 from the Integer provider, then made's first increment, 1, which
        // gives "n=421".
        assertEquals("n=421", container.getProvider(String.class).get());
        // Both calls return the same object, so the factory ran once and a string such as "n=422"
        // never appears.
        assertSame(container.getProvider(String.class).get(), container.getProvider(String.class).get());
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), container.setOfProvider(CharSequence.class).get());
        // A set type with no contributions gives an empty set, not an exception.
        assertTrue(container.setOfProvider(Double.class).get().isEmpty());

        List<String> delivered = new ArrayList<>();
        container.getProvider(Subscriber.class).get().subscribe(String.class, event -> delivered.add(event.getPayload()));
        Publisher publisher = container.getProvider(Publisher.class).get();
        // Both events are published before eager initialization. The empty list and the zero count
        // after them show that delivery is held back and no eager factory has run yet. The Integer
        // event never reaches the String subscriber.
        publisher.publish(new Event<>(String.class, "early"));
        publisher.publish(new Event<>(Integer.class, 1));
        assertTrue(delivered.isEmpty());
        assertEquals(0, eager.get());

        // Passing true runs the eagerInDefaultApp Long factory once, and the held "early" event is
        // delivered ahead of "late".
        container.initializeEagerComponents(true);
        assertEquals(1, eager.get());
        publisher.publish(new Event<>(String.class, "late"));
        assertEquals(Arrays.asList("early", "late"), delivered);
    }

    @Test
    public void refusesMissingDependenciesCyclesAndUndeclaredLookups() {
        try {
            container(Component.builder(String.class).add(Dependency.required(Integer.class)).factory(c -> "x").build());
            fail();
        } catch (MissingDependencyException expected) {
            // The message names the component by its provided types and ends with the missing
            // interface.
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Unsatisfied dependency for component Component<[class java.lang.String]>"));
            assertTrue(expected.getMessage(), expected.getMessage().endsWith(": class java.lang.Integer"));
        }
        try {
            // String requires Integer and Integer requires String, so building the container
            // itself throws.
            container(Component.builder(String.class).add(Dependency.required(Integer.class)).factory(c -> "x").build(),
                    Component.builder(Integer.class).add(Dependency.required(String.class)).factory(c -> 1).build());
            fail();
        } catch (DependencyCycleException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().startsWith("Dependency cycle detected"));
        }
        // String's factory reads Integer without declaring it. The test expects get() to fail even
        // though an Integer component is registered.
        l container = container(Component.of(1, Integer.class),
                Component.builder(String.class).factory(c -> "n=" + c.getProvider(Integer.class).get()).build());
        try {
            container.getProvider(String.class).get();
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Attempting to request an undeclared dependency Provider<class java.lang.Integer>.", expected.getMessage());
        }
    }
}
