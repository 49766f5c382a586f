/*
 * Logs each request's URL, connection and headers before handing it down the chain, then logs the
 * response's URL and headers with the elapsed time, returning the response unchanged.
 */
package com.calrivan.uls.core.data.api.response

import android.util.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs details of [Request] and [Response] objects.
 */
class CustomLoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val t1 = System.nanoTime()
        Log.i(
            CustomLoggingInterceptor::class.java.simpleName, String.format(
                "Sending request %s on %s%n%s",
                request.url, chain.connection(), request.headers
            )
        )
        val response = chain.proceed(request)
        val t2 = System.nanoTime()
        // Nanoseconds divide by 1e6 into milliseconds, so 12,345,678 ns prints as 12.3ms; an
        // exception from proceed skips this log.
        Log.i(
            CustomLoggingInterceptor::class.java.simpleName, String.format(
                "Received response for %s in %.1fms%n%s",
                response.request.url, (t2 - t1) / 1e6, response.headers
            )
        )

        return response
    }
}
