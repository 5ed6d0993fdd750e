/*
 * Entry with a mutable id. It has no equals override, so Registry.removeEntry matches entries by
 * identity.
 */
package app.session;

public final class RegistryEntry {
    public int id;
}
