/*
 * Ordered list of entries. removeEntry drops the first one equal to the argument and does nothing
 * if none matches.
 */
package app.session;

import java.util.ArrayList;

public final class Registry {
    public final ArrayList<RegistryEntry> entries = new ArrayList<>();

    public void removeEntry(RegistryEntry entry) {
        entries.remove(entry);
    }
}
