/*
 * Event that carries a KeyValuePair payload with an integer type, passing both straight to
 * BaseEvent.
 */
package unnamed;

import com.obraren.sceneadsdk.base.common.BaseEvent;

public class DataEvent extends BaseEvent<KeyValuePair> {


	public DataEvent(int type, KeyValuePair data) {
		super(type, data);
	}
}
