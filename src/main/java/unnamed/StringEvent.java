/*
 * Event pairing an int code with a String payload, both passed straight to BaseEvent.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.BaseEvent;

public class StringEvent extends BaseEvent<String> {
    public StringEvent(int what, String value) {
        super(what, value);
    }
}
