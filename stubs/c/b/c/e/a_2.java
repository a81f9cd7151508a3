// Stand-in for a shrunk library internal: an event, its type and its payload.
package c.b.c.e;

public class a_2<T> {
    private final Class<T> type;
    private final T payload;

    public a_2(Class<T> type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public T a() {
        return payload;
    }

    public Class<T> b() {
        return type;
    }
}
