/*
 * Crash reporter for the ENSURE crash type. processEntity runs the base processing, then
 * prepareEntity, then adds the common params with no header, and it returns the entity the base
 * call produced. Log collection and immediate upload are turned off, and isEnabled returns false.
 */
package com.ralnevan.insight.runtime.crash;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.util.ReportUtils;

public class EnsureCrashReporter extends CrashReporter {

    EnsureCrashReporter(final Context context, CrashConfig config, CrashListener listener) {
        super(CrashType.ENSURE, context, config, listener);
    }

    @Override
    public CrashEntity processEntity(final CrashEntity entity) {
        CrashEntity returnEntity = super.processEntity(entity);
        prepareEntity(returnEntity);
        ReportUtils.addCommonParams(returnEntity, null, listener);
        return returnEntity;
    }
    @Override
    protected boolean shouldCollectLogs() {
        return false;
    }

    @Override
    protected boolean shouldUploadNow() {
        return false;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }
}
