// Stand-in for a shrunk library internal: a provider of a value.
package c.b.c.g;

public interface a_2<T> {
    T get();
}
