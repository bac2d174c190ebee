/*
 * Abstract Entity base exposing a category key, expiry, timestamp, name and nested BaseTask,
 * always constructing Entity with 0.
 */
package com.fenrerix.dao3;

import com.fenrerix.dao3.record.task.BaseTask;
import com.fenrerix.model.config.base.entity.Entity;
import com.fenrerix.sensors.Category;

public abstract class AbstractConfig extends Entity {
    public abstract Category getKeyConfig();
    public abstract long getExpiry();
    public abstract long getTimestamp();
    public abstract String getName();
    public abstract BaseTask getNested();

    public AbstractConfig() {
        super(0);
    }

    public AbstractConfig(int i) {
        // Entity still receives 0 here, because i is not passed on to it.
        this();
    }
}
