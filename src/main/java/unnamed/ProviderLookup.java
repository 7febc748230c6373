/*
 * Looks up the EventSubscriberInfo registered for a given class.
 */
package unnamed;

public interface ProviderLookup {
    EventSubscriberInfo findProvider(Class<?> cls);
}
