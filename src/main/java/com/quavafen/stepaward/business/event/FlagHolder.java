/*
 * Holds one boolean flag, which reads false until setEnabled stores another value.
 */
package com.quavafen.stepaward.business.event;

public class FlagHolder {

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
