/*
 * Exposes a subscriber class, its EventBus subscriber methods and linked parent info.
 */
package unnamed;

public interface EventSubscriberInfo {
    org.greenrobot.eventbus.SubscriberMethod[] getSubscriberMethods();
    EventSubscriberInfo getSuperInfo();
    Class<?> getSubscriberClass();
}
