/*
 * Final service whose behavior comes entirely from SupportBaseService; it adds no members of its
 * own.
 */
package com.fenrerix.service;

import com.fenrerix.internal.service.SupportBaseService;

public final class MdexService extends SupportBaseService {}
