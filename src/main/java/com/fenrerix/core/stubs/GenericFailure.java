package com.fenrerix.core.stubs;

import com.fenrerix.common.result.failure.BaseFailure;

/**
 * Failure type adding nothing to BaseFailure; callers tell it apart by its class.
 */
public final class GenericFailure extends BaseFailure {
}
