/*
 * POSTs an encoded body to the consent check endpoint and streams a successful response body into
 * a given file. It returns the consent status and CMP type read from the response headers. load
 * merges the headers, opens the connection, runs the private post extension and disconnects
 * afterwards. post maps HTTP status ranges to success or to HttpError failures.
 */
package com.appodeal.consent.networking

import com.appodeal.ads.ext.asFailure
import com.appodeal.ads.ext.asSuccess
import com.appodeal.ads.network.HttpError
import com.appodeal.ads.network.encoders.RequestDataEncoder
import com.appodeal.ads.network.encoders.ext.encodeWith
import com.appodeal.consent.CmpType
import com.appodeal.consent.ConsentStatus
import com.appodeal.consent.logger.ConsentLogger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

internal class FileLoader(
    private val headers: Map<String, List<String>>,
    private val encoders: List<RequestDataEncoder>,
) {

    fun load(data: ByteArray?, file: File): Result<ConsentResult> {
        // Logs the body before encoding; a null body prints as empty.
        ConsentLogger.d("[FileLoader] --> POST $Host$Path, request body: ${data?.toString(Charsets.UTF_8).orEmpty()}")

        // Encoder headers are folded with Map.plus, so when two encoders share a key the later
        // encoder's list wins. Caller headers come next: for a key already present, both lists are
        // joined with duplicates dropped. For example, [gzip] plus [gzip, br] gives [gzip, br].
        val mergedHeaders = encoders
            .map(RequestDataEncoder::getHeaders)
            .fold(emptyMap(), Map<String, List<String>>::plus)
            .toMutableMap()
            .apply {
                headers.forEach { (key, value) ->
                    this[key] = if (key in this) {
                        (this[key] ?: emptyList()).plus(value).distinct()
                    } else {
                        value
                    }
                }
            }
            .toMutableMap()

        // The connection is opened outside try, so an exception here is thrown from load instead
        // of becoming a failed Result.
        val connection = URL("$Host$Path").openConnection()
        return try {
            // The body goes through the encoders only when present, and disconnect runs whatever
            // post returns.
            connection.post(data?.encodeWith(encoders), mergedHeaders, file)
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }
    }

    companion object {

        private const val Host = "https://consent-api.example/"
        private const val Path = "consent_manager/check"
        private const val TIMEOUT = 20_000
        private const val BUFFER_SIZE = 1024

        private fun URLConnection.post(
            data: ByteArray?,
            headers: Map<String, List<String>>,
            file: File,
        ): Result<ConsentResult> {
            // Anything thrown during setup or the body write, including the RequestError thrown
            // below, becomes a failed Result through getOrElse.
            return runCatching {
                connectTimeout = TIMEOUT
                readTimeout = TIMEOUT
                (this as? HttpURLConnection)?.requestMethod = "POST"

                // Several values for one header are sent as one semicolon-joined value, so [a, b]
                // becomes a;b.
                headers.forEach { (key, values) -> setRequestProperty(key, values.joinToString(";")) }

                // Output is enabled only when there is a body. A failure while opening or writing
                // the stream is reported as HttpError.RequestError.
                if (data != null) {
                    doOutput = true
                    val stream = try {
                        BufferedOutputStream(outputStream)
                    } catch (e: Exception) {
                        throw HttpError.RequestError
                    }
                    stream.use { out ->
                        try {
                            out.write(data)
                        } catch (e: Exception) {
                            throw HttpError.RequestError
                        }
                        out.flush()
                    }
                }

                // The file is opened, and so created or truncated, before the status code is
                // known.
                FileOutputStream(file).use { out ->
                    try {
                        // Reading responseCode sends the request. A non-HTTP connection yields -1
                        // and ends as InternalError.
                        val code = (this as? HttpURLConnection)?.responseCode ?: -1
                        ConsentLogger.d("[FileLoader] <-- POST $code $url")

                        when (code) {
                            200, in 201..299 -> {
                                val responseHeaders = headerFields ?: emptyMap()
                                // A missing header, or a value that matches no enum name, falls
                                // back to ConsentStatus.Unknown; the CMP type falls back to
                                // CmpType.None in the same way.
                                val status = responseHeaders["X-ConsentStatus"]
                                    ?.firstOrNull()
                                    ?.let { name -> ConsentStatus.values().firstOrNull { it.statusName == name } }
                                    ?: ConsentStatus.Unknown
                                val type = responseHeaders["X-CMP-Type"]
                                    ?.firstOrNull()
                                    ?.let { name -> CmpType.values().firstOrNull { it.typeName == name } }
                                    ?: CmpType.None

                                inputStream.use { stream ->
                                    // A failed body copy is logged and rethrown, so the result reports failure
                                    try {
                                        // Copies the body in 1024-byte chunks and writes only the
                                        // bytes read in each pass, so a final read of 300 bytes
                                        // writes 300.
                                        val buffer = ByteArray(BUFFER_SIZE)
                                        var read: Int
                                        while (stream.read(buffer).also { read = it } != -1) {
                                            out.write(buffer, 0, read)
                                        }
                                    } catch (error: Throwable) {
                                        ConsentLogger.d("[FileLoader] <-- POST $code $url", error)
                                        throw error
                                    }
                                }

                                ConsentResult(status, type).asSuccess()
                            }

                            in 400..499 -> HttpError.RequestError.asFailure()
                            in 500..599 -> HttpError.ServerError.asFailure()
                            else -> HttpError.InternalError.asFailure()
                        }
                    } catch (error: Exception) {
                        // Exceptions from this block become a failed Result here. Throwables that
                        // are not Exceptions reach the outer runCatching instead.
                        ConsentLogger.d("[FileLoader] <-- POST $url", error)
                        error.asFailure()
                    }
                }
            }.getOrElse { error ->
                error.asFailure()
            }
        }

    }
}
