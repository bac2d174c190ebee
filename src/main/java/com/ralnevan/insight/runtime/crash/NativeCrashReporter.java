/*
 * Crash reporter for the NATIVE crash type that builds a Header in stages through handleStage.
 * Stage 0 creates the header with basic info, stores it on the entity and adds the common params.
 * Stage 1 adds runtime and extra info, and stage 2 completes the header. Stages 1 and 2 read the
 * header that stage 0 stored, so stage 0 must run first on the same entity. The crash code comes
 * from NativeCrashHelper, and immediate upload is off.
 */
package com.ralnevan.insight.runtime.crash;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.util.ReportUtils;
import com.ralnevan.insight.nativecrash.NativeCrashHelper;

class NativeCrashReporter extends CrashReporter {

    NativeCrashReporter(final Context context, CrashConfig config, CrashListener listener) {
        super(CrashType.NATIVE, context, config, listener);
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    public CrashEntity handleStage(int stage, CrashEntity entity) {
        CrashEntity resultEntity = super.handleStage(stage, entity);
        // Any stage number other than 0, 1 or 2 returns the base result unchanged.
        switch (stage) {
            case 0:
                Header header = Header.create(config);
                header.addBasicInfo();
                resultEntity.setHeader(header);
                ReportUtils.addCommonParams(resultEntity, header, listener);
                break;

            case 1:
                header = resultEntity.getHeader();
                header.addRuntimeInfo();
                header.addExtraInfo();
                break;
            case 2:
                header = resultEntity.getHeader();
                Header.complete(header);
                break;
        }
        return resultEntity;
    }

    @Override
    public int getNativeCrashCode() {
        return NativeCrashHelper.getCode();
    }

    @Override
    protected boolean shouldUploadNow() {
        return false;
    }

    /**
     * This override has an empty body, so the base post-processing does not run for native
     * crashes.
     */
    @Override
    protected void onPostProcess(CrashEntity entity) {
        //break super func
    }

}
