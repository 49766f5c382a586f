package com.calrivan.uls.core.data.api

import android.content.Context
import com.calrivan.uls.core.data.api.response.CustomLoggingInterceptor
import com.calrivan.uls.core.data.api.response.ServerErrorException
import com.calrivan.uls.core.data.common.ErrorDto
import com.calrivan.uls.core.delegates.GsonWrapper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The server APIs, on the base URLs of the Environment stored in the "Environment" preferences:
 * /api/... (lessons) on ulsnUrl, /mobile/... (partners, analytics) on partnersUrl. A URL stored
 * beside it under "BaseUrlOverride" replaces every one of them. An error answer whose body is an
 * ErrorDto reaches the subscriber as a ServerErrorException. ApiContext.init must run first.
 */
object Api {

    const val baseUrlOverrideKey = "BaseUrlOverride"

    val gson: Gson get() = GsonWrapper.gson

    /**
     * These are getters, so the base URL is read from preferences on each access. A changed
     * environment or override applies from the next access.
     */
    val lessons: LessonsApi get() = service(LessonsApi::class.java, baseUrl(Environment::ulsnUrl))
    val partners: PartnersApi get() = service(PartnersApi::class.java, baseUrl(Environment::partnersUrl))
    val analytics: AnalyticsApi get() = service(AnalyticsApi::class.java, baseUrl(Environment::partnersUrl))

    fun setEnvironment(environment: Environment) = Environment.setEnvironment(context, environment)

    private val context: Context get() = ApiContext.context ?: error("ApiContext.init has not been called")

    /**
     * The override wins over every environment's URLs.
     */
    private fun baseUrl(url: (Environment) -> String): String =
        context.getSharedPreferences(Environment.key, Context.MODE_PRIVATE).getString(baseUrlOverrideKey, null)
            ?: url(Environment.loadEnvironment(context))

    /**
     * Services are cached per interface and base URL, so switching back to a URL reuses the
     * service built for it earlier.
     */
    private val services = mutableMapOf<Pair<Class<*>, String>, Any>()

    @Suppress("UNCHECKED_CAST")
    private fun <T> service(api: Class<T>, baseUrl: String): T = synchronized(services) {
        services.getOrPut(api to baseUrl) { retrofit(baseUrl).create(api) as Any } as T
    }

    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()

    /**
     * One client is shared by every base URL.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(serverErrorInterceptor)
            .addInterceptor(CustomLoggingInterceptor())
            .build()
    }

    /**
     * Turns an unsuccessful answer whose body parses as an ErrorDto into a ServerErrorException;
     * any other answer goes on to Retrofit unchanged.
     */
    private val serverErrorInterceptor = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            val errorDto = try {
                // peekBody reads a copy, so the body stays readable for Retrofit when it holds no
                // ErrorDto.
                gson.fromJson(response.peekBody(Long.MAX_VALUE).string(), ErrorDto::class.java)
            } catch (e: JsonParseException) {
                // Malformed JSON lands here, and an empty body makes fromJson return null. Both
                // pass through unchanged.
                null
            }
            // Gson leaves fields absent from the body null, so a body without a message is no ErrorDto.
            @Suppress("SENSELESS_COMPARISON")
            if (errorDto != null && errorDto.message != null) {
                // Closed before throwing because no caller receives this response to close it.
                response.close()
                throw ServerErrorException(errorDto)
            }
        }
        response
    }
}
