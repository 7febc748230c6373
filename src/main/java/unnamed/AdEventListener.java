/*
 * Callback contract for plain messages and for messages addressed to a target.
 */
package unnamed;

public interface AdEventListener {

    void onMessage(String message);

    void onEvent(String target, String message);

}
