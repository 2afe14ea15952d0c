package com.nornetia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's REST server, which can't be had: serves the endpoints that the app's
 * RestApi classes call, on the loopback address and a free port, from the JSON files of a data
 * folder (user.json, lists.json, products.json, bookings.json, nutrition_plans.json, diary.json).
 * Every change a call makes stays in memory for the next reads. Failures answer
 * {"message": ...} with 400 (a meal without a name), 403 (an object whose data holds a
 * "forbidden_message"), 404 (unknown id or path), 409 (planning over a plan in progress without
 * force, registering to a full booking) or 422 (a diary day while user.json has no "diet_params").
 */
public class StandInServer {
    private static final int PAGE_SIZE = 20;

    private HttpServer mServer;
    private JsonObject mUser;
    private JsonObject mLists;
    private JsonObject mProducts;
    private JsonObject mBookings;
    private JsonObject mPlans;
    private JsonObject mDiary;
    private final JsonArray mMeals = new JsonArray();
    private final Set<String> mKnownItems = new HashSet<>();
    private final Set<String> mFavorites = new HashSet<>();

    private static class Failure extends Exception {
        final int mStatus;

        Failure(int status, String message) {
            super(message);
            mStatus = status;
        }
    }

    /**
     * Starts serving the data folder's files, and gives the base url of the server.
     */
    public String start(File dataDir) throws IOException {
        mUser = read(dataDir, "user.json");
        mLists = read(dataDir, "lists.json");
        mProducts = read(dataDir, "products.json");
        mBookings = read(dataDir, "bookings.json");
        mPlans = read(dataDir, "nutrition_plans.json");
        mDiary = read(dataDir, "diary.json");
        for (JsonObject data : new JsonObject[]{mLists, mProducts, mBookings, mPlans}) {
            collectItems(data);
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static JsonObject read(File dataDir, String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.exists()) {
            return new JsonObject();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            Map<String, String> query = new LinkedHashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] nameValue = pair.split("=", 2);
                    query.putIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                            nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
                }
            }
            JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath().replaceAll("/+$", ""), query,
                    body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), exchange.getRequestHeaders().getFirst("Host"));
            if (answer == null) {
                status = 204;
            } else {
                answer = answer.deepCopy();
                markFavorites(answer);
            }
        } catch (Failure failure) {
            status = failure.mStatus;
            answer = new JsonObject();
            ((JsonObject) answer).addProperty("message", failure.getMessage());
        }
        byte[] bytes = answer != null ? answer.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String path, Map<String, String> query, JsonObject body, String host) throws Failure {
        String[] parts = path.split("/");
        if (path.matches("/favorites/[^/]+/[^/]+") && !method.equals("GET")) {
            String key = parts[2] + ":" + parts[3];
            if (!mKnownItems.contains(key)) {
                throw new Failure(404, "Unknown item " + key);
            }
            if (method.equals("PUT")) {
                mFavorites.add(key);
            } else {
                mFavorites.remove(key);
            }
            return null;
        } else if (path.matches("/bookings/[^/]+") && method.equals("GET")) {
            return find(mBookings, parts[2]);
        } else if (path.matches("/bookings/[^/]+/subscription")) {
            boolean subscribe = method.equals("POST");
            return subscribe(find(mBookings, parts[2]), subscribe, subscribe ? body : toJson(query));
        } else if (path.matches("/nutritions/diary/[0-9-]+") && method.equals("GET")) {
            return diaryDay(parts[3]);
        } else if (path.matches("/nutritions/diary/(foods|recipes|notes)/[^/]+")) {
            return updateDiary(parts[3], parts[4], method.equals("PUT") ? body : null);
        } else if (path.matches("/nutritions/plans/[^/]+/diary") && method.equals("POST")) {
            return planIntoDiary(parts[3], find(mPlans, parts[3]), body);
        } else if (path.matches("/nutritions/plans/[0-9]+")) {
            JsonObject plan = find(mPlans, parts[3]);
            if (method.equals("PUT")) {
                plan.add("state", body.get("state"));
            } else if (method.equals("DELETE")) {
                // The plan leaves the diary and stays in the catalogue.
                plan.remove("state");
                plan.remove("started_at");
                plan.remove("ended_at");
                return null;
            }
            return plan;
        } else if (path.equals("/nutritions/meals") && method.equals("POST")) {
            return createMeal(body);
        } else if (path.matches("/products/[^/]+") && method.equals("GET")) {
            return find(mProducts, parts[2]);
        } else if (method.equals("GET")) {
            return list(path, query, host);
        }
        throw new Failure(404, "Unknown call " + method + " " + path);
    }

    /**
     * The object stored under id, refused with 403 when its data holds a forbidden_message.
     */
    private static JsonObject find(JsonObject objects, String id) throws Failure {
        if (!objects.has(id)) {
            throw new Failure(404, "Not found: " + id);
        }
        JsonObject object = objects.getAsJsonObject(id);
        if (object.has("forbidden_message")) {
            throw new Failure(403, object.get("forbidden_message").getAsString());
        }
        return object;
    }

    private static JsonObject toJson(Map<String, String> query) {
        JsonObject json = new JsonObject();
        query.forEach(json::addProperty);
        return json;
    }

    /**
     * The list of lists.json under its path, searched, filtered by the query parameters that its
     * items have, and cut into pages (of its "page_size", else PAGE_SIZE items). Its filters are
     * marked selected when the query holds their key=id. A path ending in /favorites lists the
     * favorite items of the list before it.
     */
    private JsonObject list(String path, Map<String, String> query, String host) throws Failure {
        JsonObject list;
        String parent = path.substring(0, path.lastIndexOf('/'));
        if (mLists.has(path)) {
            list = mLists.getAsJsonObject(path).deepCopy();
        } else if (path.endsWith("/favorites") && mLists.has(parent)) {
            list = mLists.getAsJsonObject(parent).deepCopy();
            for (Iterator<JsonElement> it = list.getAsJsonArray("items").iterator(); it.hasNext(); ) {
                if (!mFavorites.contains(key(it.next().getAsJsonObject()))) {
                    it.remove();
                }
            }
        } else {
            throw new Failure(404, "No list at " + path);
        }
        JsonArray items = filter(list.getAsJsonArray("items"), query);
        for (JsonElement filter : list.has("filters") ? list.getAsJsonArray("filters") : new JsonArray()) {
            JsonObject choice = filter.getAsJsonObject();
            choice.addProperty("is_selected", choice.get("id").getAsString().equals(query.get(choice.get("key").getAsString())));
        }
        int pageSize = list.has("page_size") ? list.get("page_size").getAsInt() : PAGE_SIZE;
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(items.size(), page * pageSize); i++) {
            pageItems.add(items.get(i));
        }
        list.add("items", pageItems);
        JsonObject pagination = new JsonObject();
        if (items.size() > page * pageSize) {
            StringBuilder next = new StringBuilder("http://" + host + path + "?page=" + (page + 1));
            query.forEach((name, value) -> {
                if (!name.equals("page")) {
                    next.append('&').append(URLEncoder.encode(name, StandardCharsets.UTF_8))
                            .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
                }
            });
            pagination.addProperty("next", next.toString());
        }
        list.add("pagination", pagination);
        return list;
    }

    /**
     * Keeps the items whose name holds the search text and whose fields equal the other query
     * parameters that they have; a section keeps its matching items, and goes when a search
     * leaves it none.
     */
    private static JsonArray filter(JsonArray items, Map<String, String> query) {
        JsonArray kept = new JsonArray();
        String search = query.getOrDefault("search", "").toLowerCase();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("items") && item.get("items").isJsonArray()) {
                JsonArray sectionItems = filter(item.getAsJsonArray("items"), query);
                if (sectionItems.size() > 0 || search.isEmpty()) {
                    item.add("items", sectionItems);
                    kept.add(item);
                }
                continue;
            }
            boolean matches = !item.has("name") || item.get("name").getAsString().toLowerCase().contains(search);
            for (Map.Entry<String, String> parameter : query.entrySet()) {
                JsonElement field = item.get(parameter.getKey());
                matches &= field == null || !field.isJsonPrimitive() || field.getAsString().equals(parameter.getValue());
            }
            if (matches) {
                kept.add(item);
            }
        }
        return kept;
    }

    /**
     * Registers (subscribe) or unregisters the user, on the waiting list or not; a registration
     * with "update" only changes the phone number.
     */
    private static JsonObject subscribe(JsonObject booking, boolean subscribe, JsonObject request) throws Failure {
        boolean waitingList = request.has("waiting_list") && request.get("waiting_list").getAsBoolean();
        JsonElement phoneNumber = request.get("phone_number");
        if (phoneNumber != null && !phoneNumber.isJsonNull() && booking.has("location")) {
            booking.getAsJsonObject("location").add("location", phoneNumber);
        }
        if (subscribe && request.has("update") && request.get("update").getAsBoolean()) {
            return booking;
        }
        int participants = booking.get("nb_participants").getAsInt();
        if (waitingList) {
            booking.addProperty("state", subscribe ? "waiting" : "can_waiting");
        } else if (subscribe) {
            if (participants >= booking.get("nb_max_participants").getAsInt()) {
                throw new Failure(409, "This booking is full");
            }
            booking.addProperty("nb_participants", participants + 1);
            booking.addProperty("state", "subscribed");
        } else {
            booking.addProperty("nb_participants", Math.max(0, participants - 1));
            booking.addProperty("state", "can_subscribe");
        }
        return booking;
    }

    /**
     * The day of diary.json at date, else its "default" day, each meal with the nutrients of its
     * consumed foods and recipes summed in "consumed", and the day with its meals' sums summed.
     */
    private JsonObject diaryDay(String date) throws Failure {
        if (!mUser.has("diet_params") || mUser.get("diet_params").isJsonNull()) {
            throw new Failure(422, "Set your diet parameters to get your nutrition diary");
        }
        JsonObject day = mDiary.has(date) ? mDiary.getAsJsonObject(date) : mDiary.getAsJsonObject("default");
        day = day != null ? day.deepCopy() : new JsonObject();
        day.addProperty("date", date);
        JsonObject dayConsumed = new JsonObject();
        for (Map.Entry<String, JsonElement> meal : day.has("meals") ? day.getAsJsonObject("meals").entrySet() : new JsonObject().entrySet()) {
            JsonObject consumed = new JsonObject();
            for (String nutrient : new String[]{"energy", "carbohydrates", "proteins", "fats"}) {
                double total = 0;
                for (String kind : new String[]{"food", "recipe"}) {
                    JsonArray entries = meal.getValue().getAsJsonObject().getAsJsonArray(kind + "s");
                    for (JsonElement entry : entries != null ? entries : new JsonArray()) {
                        JsonElement isConsumed = entry.getAsJsonObject().get("is_consumed");
                        if (isConsumed != null && isConsumed.getAsBoolean()) {
                            total += entry.getAsJsonObject().getAsJsonObject(kind).getAsJsonObject("nutrients").get(nutrient).getAsDouble();
                        }
                    }
                }
                consumed.addProperty(nutrient, total);
                dayConsumed.addProperty(nutrient, total + (dayConsumed.has(nutrient) ? dayConsumed.get(nutrient).getAsDouble() : 0));
            }
            JsonObject nutrients = new JsonObject();
            nutrients.add("consumed", consumed);
            meal.getValue().getAsJsonObject().add("nutrients", nutrients);
        }
        JsonObject dayNutrients = new JsonObject();
        dayNutrients.add("consumed", dayConsumed);
        day.add("nutrients", dayNutrients);
        return day;
    }

    /**
     * Sets the consumed flag of a diary entry (of foods, recipes or notes), or deletes the entry
     * when no change is given.
     */
    private JsonElement updateDiary(String kind, String id, JsonObject change) throws Failure {
        for (Map.Entry<String, JsonElement> day : mDiary.entrySet()) {
            for (Map.Entry<String, JsonElement> meal : day.getValue().getAsJsonObject().getAsJsonObject("meals").entrySet()) {
                JsonArray entries = meal.getValue().getAsJsonObject().getAsJsonArray(kind);
                for (int i = 0; entries != null && i < entries.size(); i++) {
                    if (entries.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                        if (change == null) {
                            entries.remove(i);
                        } else {
                            entries.get(i).getAsJsonObject().add("is_consumed", change.get("consumed"));
                        }
                        return null;
                    }
                }
            }
        }
        throw new Failure(404, "No diary entry " + kind + "/" + id);
    }

    /**
     * Starts the plan at the given date, for its nb_days. Another plan in progress refuses it with 409, unless
     * force is "1": then that plan is canceled.
     */
    private JsonObject planIntoDiary(String id, JsonObject plan, JsonObject request) throws Failure {
        boolean force = request.has("force") && "1".equals(request.get("force").getAsString());
        for (Map.Entry<String, JsonElement> other : mPlans.entrySet()) {
            JsonObject otherPlan = other.getValue().getAsJsonObject();
            if (!other.getKey().equals(id) && otherPlan.has("state") && "in_progress".equals(otherPlan.get("state").getAsString())) {
                if (!force) {
                    throw new Failure(409, "The nutrition plan " + otherPlan.get("name").getAsString() + " is already in your diary.");
                }
                otherPlan.addProperty("state", "canceled");
            }
        }
        plan.addProperty("state", "in_progress");
        plan.add("started_at", request.get("date"));
        plan.addProperty("ended_at", java.time.LocalDate.parse(request.get("date").getAsString())
                .plusDays(plan.has("nb_days") ? plan.get("nb_days").getAsInt() - 1 : 0).toString());
        return plan;
    }

    private JsonObject createMeal(JsonObject request) throws Failure {
        if (!request.has("name") || request.get("name").getAsString().trim().isEmpty()) {
            throw new Failure(400, "A meal needs a name");
        }
        JsonObject meal = request.deepCopy();
        meal.addProperty("id", mMeals.size() + 1);
        mMeals.add(meal);
        return meal;
    }

    private static String key(JsonObject item) {
        return (item.has("type") ? item.get("type").getAsString() : "") + ":" + (item.has("id") ? item.get("id").getAsString() : "");
    }

    /**
     * Records every item of the data (an object with a type and an id) and its favorite state.
     */
    private void collectItems(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::collectItems);
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("type") && object.has("id")) {
                mKnownItems.add(key(object));
                if (object.has("is_favorite") && object.get("is_favorite").getAsBoolean()) {
                    mFavorites.add(key(object));
                }
            }
            object.entrySet().forEach(entry -> collectItems(entry.getValue()));
        }
    }

    /**
     * Gives every object of an answer that has a favorite flag the user's current choice.
     */
    private void markFavorites(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(this::markFavorites);
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("is_favorite")) {
                object.addProperty("is_favorite", mFavorites.contains(key(object)));
            }
            object.entrySet().forEach(entry -> markFavorites(entry.getValue()));
        }
    }
}
