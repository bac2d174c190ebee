package com.fenrerix.core.stubs;

import com.fenrerix.common.result.failure.BaseFailure;

/**
 * Failure type with no fields of its own, distinct from GenericFailure only by its class.
 */
public final class UnspecifiedFailure extends BaseFailure {
}
