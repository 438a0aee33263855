/*
 * Base class for one entry in a SettingsDialog; getText caches the result of computeText until
 * invalidate marks it dirty and asks the host dialog to refresh.
 */
package com.xj.anylogic.engine.internal.activation;

import java.awt.Component;

abstract class SettingItem<T> {
    private final SettingsDialog host;
    /**
     * Starts true so the first getText call computes the text.
     */
    boolean dirty = true;
    String cached;
    
    
    public SettingItem(SettingsDialog host) {
        this.host = host;
    }
    
    abstract String getLabel();
    
    final String getText() {
        if(dirty) {
            cached = computeText();
            dirty = false;
        }
        return cached;
    }
    
    abstract String computeText();
    
    abstract Component createComponent();
    
    abstract void applyValue(boolean force);
    
    void onUpdate() {
        
    }
    
    abstract T getValue();
    
    abstract T getDefaultValue();
    
    protected final void invalidate() {
        dirty = true;
        host.refresh();
    }
    
}
