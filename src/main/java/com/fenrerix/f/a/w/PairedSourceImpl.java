/*
 * A final failure type with no members of its own; everything it does comes from BaseFailure.
 */
package com.fenrerix.f.a.w;

import com.fenrerix.domain.common.failure.BaseFailure;

public final class PairedSourceImpl extends BaseFailure {
}
