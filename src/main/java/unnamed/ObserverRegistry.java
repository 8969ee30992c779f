/*
 * Holds a hash set of observers, which drops duplicates, and a volatile static instance slot.
 */
package unnamed;

import java.util.HashSet;

public final class ObserverRegistry {
    public final HashSet<Object> observers = new HashSet<>();
    public static volatile ObserverRegistry instance;

    public ObserverRegistry() {
    }
}
