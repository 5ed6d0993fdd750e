package app.web;

import app.events.Result;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.function.Consumer;

/** Results waiting to be posted, and lists of items by key for ActionTask kind 4. */
public final class MessageQueue {
    /**
     * The capacity is only stored, and nothing here limits the lists to it.
     */
    public final int capacity;
    public final HashMap<String, LinkedList<Object>> map = new HashMap<>();
    public final LinkedList<Result> results = new LinkedList<>();

    public MessageQueue(int capacity) {
        this.capacity = capacity;
    }

    /** The next result, or null. */
    public Result take() {
        // poll is used rather than remove, so an empty queue gives null instead of throwing.
        return results.poll();
    }

    public static void dispatch(LinkedList<?> list, Consumer<Object> consumer) {
        for (Object item : list) {
            consumer.accept(item);
        }
    }
}
