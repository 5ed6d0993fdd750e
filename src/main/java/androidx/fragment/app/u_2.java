package androidx.fragment.app;

/** Takes the items that MessageQueue.dispatch hands on. */
public interface u_2 {
    void accept(Object item);
}
