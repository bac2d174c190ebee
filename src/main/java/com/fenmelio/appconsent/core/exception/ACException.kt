/*
 * Declares a sealed set of unchecked exceptions whose subclasses each fix their own message, some
 * also wrapping a cause, so a when over them can be exhaustive.
 */
package com.fenmelio.appconsent.core.exception

private const val appKeyNotFoundMessage = "The app key was not found"
private const val certificationPathValidationMessage = "The server certificate path could not be validated"

sealed class ACException private constructor(
    message: String?,
    throwable: Throwable? = null
) : RuntimeException(message, throwable) {

    /**
     * The cause defaults to null when none exists.
     */
    class ACUnknownException(throwable: Throwable? = null) : ACException(
        "An unknown error has occurred",
        throwable
    )

    class ACAppKeyNotFoundException : ACException(appKeyNotFoundMessage)
    class ACCertificationPathValidatorException(
        throwable: Throwable? = null
    ) : ACException(certificationPathValidationMessage, throwable)
}
