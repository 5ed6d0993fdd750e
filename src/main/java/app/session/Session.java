/*
 * Session linked to an owner session and a registry, holding entries keyed by integer.
 */
package app.session;

import java.util.HashMap;

public final class Session {
    public Session owner;
    public Registry registry;
    public final HashMap<Integer, RegistryEntry> entries = new HashMap<>();
}
