/*
 * A BaseEvent whose only data is the integer event type passed to its constructor.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.BaseEvent;

public class IntEvent extends BaseEvent {

    public IntEvent(int eventType) {
        super(eventType);
    }
}
