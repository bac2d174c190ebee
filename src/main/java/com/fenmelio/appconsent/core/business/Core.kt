/*
 * Concrete core with no members of its own, built from an Android Context on AbstractCore.
 */
package com.fenmelio.appconsent.core.business

import android.content.Context

class Core(context: Context) : AbstractCore(context)
