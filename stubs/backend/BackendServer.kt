/*
 * Stand-in for the app's backend servers (the lessons API under /api and the partners API under /mobile), which can't
 * be had here. A small HTTP server on 127.0.0.1 (the JDK's own), serving the paths of LessonsApi, PartnersApi and
 * AnalyticsApi in the JSON naming of the app's Gson (snake_case). It keeps what the app sends (synced users, each given
 * an id keyed on its creation_id; enquiries; agent calls; app installs; analytics events) and answers partners, partner
 * countries and the sales package from its data file (stubs/backend/backend.json), and the images the data names
 * ("/images/<name>", answered as URLs on this server) as squares of one colour. A request it can't serve gets an
 * error body in ErrorDto's shape; with "required_update" set in the data file, every /api request answers the error
 * that carries that update.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO

class BackendServer(dataFile: File = File("stubs/backend/backend.json")) {

    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val users = mutableMapOf<String, JsonObject>()
    val agentEnquiries = mutableListOf<JsonObject>()
    val customerEnquiries = mutableListOf<JsonObject>()
    val agentCalls = mutableListOf<JsonObject>()
    val appInstalls = mutableListOf<JsonObject>()
    val analyticsEvents = mutableListOf<JsonObject>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> try { respond(exchange) } finally { exchange.close() } }
    }

    fun start(): BackendServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun respond(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery?.split("&")?.associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        } ?: mapOf()
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val method = exchange.requestMethod
        if (method == "GET" && path.startsWith("/images/")) return sendImage(exchange, path.removePrefix("/images/"))
        val (status, answer) = synchronized(this) {
            try { answer(path, query, body, method) } catch (e: RuntimeException) {
                400 to error("Bad request", "Cannot serve $method $path: ${e.message}", 400)
            }
        }
        val bytes = Gson().toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(path: String, query: Map<String, String>, body: String, method: String): Pair<Int, JsonElement> {
        val update = data.get("required_update")
        return when {
            path.startsWith("/api/") && update != null && !update.isJsonNull ->
                426 to error("Update required", "A newer version of the app is needed.", 426, update)
            method == "GET" && path == "/api/lessons/sales_package" -> 200 to withImageUrls(data.get("sales_package"))
            method == "POST" && path == "/api/lessons/sync_user" -> 200 to syncUser(parse(body))
            method == "POST" && path == "/api/lessons/log_agent_call" -> 200 to keep(agentCalls, body)
            method == "POST" && path == "/api/enquiry/agent" -> 200 to keep(agentEnquiries, body)
            method == "POST" && path == "/api/enquiry/customer" -> 200 to keep(customerEnquiries, body)
            method == "PUT" && path == "/mobile/appInstalls" -> appInstall(keep(appInstalls, body))
            method == "GET" && path == "/mobile/partners" -> 200 to partnersOf(query["countryIso"] ?: "")
            // The path is already decoded by URI.getPath.
            method == "GET" && path.startsWith("/mobile/partners/appLink/") -> partnerOf(path.substringAfterLast("/"))
            method == "GET" && path == "/mobile/partnerCountries" -> 200 to data.get("countries")
            method == "POST" && path == "/mobile/analytics" -> 200 to keep(analyticsEvents, body)
            else -> 404 to error("Not found", "No such request: $method $path", 404)
        }
    }

    /** The data names its images by path ("/images/<name>"); answers give them as URLs on this server. */
    private fun withImageUrls(element: JsonElement): JsonElement = when {
        element.isJsonObject -> JsonObject().apply { element.asJsonObject.entrySet().forEach { (k, v) -> add(k, withImageUrls(v)) } }
        element.isJsonArray -> JsonArray().apply { element.asJsonArray.forEach { add(withImageUrls(it)) } }
        element.isJsonPrimitive && element.asJsonPrimitive.isString && element.asString.startsWith("/images/") ->
            JsonPrimitive(url + element.asString.removePrefix("/"))
        else -> element
    }

    /** An image of the data: a square of one colour, picked by its name. */
    private fun sendImage(exchange: HttpExchange, name: String) {
        val image = BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color.getHSBColor((name.hashCode() and 0xff) / 255f, 0.35f, 0.9f); fillRect(0, 0, 240, 240); dispose() }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parse(body: String): JsonObject = JsonParser.parseString(body).asJsonObject

    private fun keep(list: MutableList<JsonObject>, body: String): JsonObject = parse(body).also { list.add(it) }

    private fun syncUser(user: JsonObject): JsonObject {
        val creationId = user.get("creation_id").asString
        val id = users[creationId]?.get("id") ?: com.google.gson.JsonPrimitive(users.size + 1)
        user.add("id", id)
        users[creationId] = user
        return user
    }

    private fun partners(): List<JsonObject> = data.getAsJsonArray("partners").map { it.asJsonObject }

    private fun partnersOf(countryIso: String): JsonObject {
        val ofCountry = partners().filter {
            it.getAsJsonObject("country").get("iso2").asString.equals(countryIso, ignoreCase = true)
        }
        fun has(partner: JsonObject, profile: String) = partner.get(profile)?.isJsonNull == false
        return JsonObject().apply {
            add("trainers", JsonArray().apply { ofCountry.filter { has(it, "trainer_profile") }.forEach { add(it) } })
            add("distributors", JsonArray().apply {
                ofCountry.filter { !has(it, "trainer_profile") && has(it, "distributor_profile") }.forEach { add(it) }
            })
        }
    }

    private fun partnerOf(appLink: String): Pair<Int, JsonElement> =
        partners().firstOrNull { it.get("app_link")?.asString == appLink }?.let { 200 to it }
            ?: (404 to error("Not found", "No partner has the app link $appLink", 404))

    private fun appInstall(install: JsonObject): Pair<Int, JsonElement> {
        val appLink = install.get("app_link")
        return if (appLink == null || appLink.isJsonNull) 404 to error("No partner", "The install has no app link", 404)
        else partnerOf(appLink.asString)
    }

    private fun error(title: String, message: String, code: Int, update: JsonElement? = null) = JsonObject().apply {
        addProperty("title", title)
        addProperty("message", message)
        addProperty("code", code)
        update?.let { add("update", it) }
    }
}
