/*
 * Event carrying an integer code and message, passed unchanged to BaseEvent.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.BaseEvent;

public class CodeMessageEvent extends BaseEvent {

    public CodeMessageEvent(int code, String message) {
        super(code, message);
    }
}
