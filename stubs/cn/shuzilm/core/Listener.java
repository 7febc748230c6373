// Stand-in for the Shuzilm device-id SDK (cn.shuzilm.core): receives an id the SDK worked out.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
