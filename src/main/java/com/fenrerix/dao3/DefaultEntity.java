/*
 * Final subclass of BaseFailure that declares no members of its own.
 */
package com.fenrerix.dao3;

import com.fenrerix.core.data.base.BaseFailure;

public final class DefaultEntity extends BaseFailure {

}
