/*
 * Adds no members to BaseFailure; it differs only by its type.
 */
package com.fenrerix.engine.video;

import com.fenrerix.domain.session.failure.BaseFailure;

public final class ServiceFailureException extends BaseFailure {}
