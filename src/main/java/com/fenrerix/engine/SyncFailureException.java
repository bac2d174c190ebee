/*
 * Subtype of BaseFailure that declares no members of its own.
 */
package com.fenrerix.engine;

import com.fenrerix.domain.session.failure.BaseFailure;

public final class SyncFailureException extends BaseFailure {}
