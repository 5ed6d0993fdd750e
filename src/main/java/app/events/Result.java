package app.events;

/** A result that ActionTask kind 6 posts on the event bus. */
public final class Result {
}
