// Stand-in for the app's order server and for the Google geocoding web API, neither of which can
// be had here. Listens on 127.0.0.1:80 (stubs/hosts points the app's host names here) and answers
// from the data files in stubs/data: served areas, dishes, remaining day quantities, orders,
// coupons and ratings, kept in memory for the life of the JVM.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderServer {
	static final String DATA = "stubs/data/";
	// the running HttpServer, kept where every class loader of the JVM finds it
	private static final String RUNNING = "mealme.stub.server";

	final JSONArray areas, dishes, promocodes;
	// "date/dishId" -> quantity ordered
	final Map<String, Integer> taken = new HashMap<>();
	// dishId -> stars given
	final Map<Integer, List<Integer>> ratings = new HashMap<>();
	int nextOrderId = 1001;

	OrderServer() throws IOException, JSONException {
		areas = read("areas.json");
		dishes = read("dishes.json");
		promocodes = read("promocodes.json");
	}

	static JSONArray read(String name) throws IOException, JSONException {
		return new JSONArray(new String(Files.readAllBytes(Paths.get(DATA + name)), StandardCharsets.UTF_8));
	}

	/** Starts the server once per JVM, however many class loaders call this. */
	public static synchronized void ensureStarted() throws Exception {
		if (System.getProperties().get(RUNNING) != null) {
			return;
		}
		final OrderServer server = new OrderServer();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", exchange -> server.handle(exchange));
		http.start();
		System.getProperties().put(RUNNING, http);
	}

	/** Takes the server down, as an outage would; ensureStarted brings up a new one. */
	public static synchronized void stop() {
		Object http = System.getProperties().remove(RUNNING);
		if (http != null) {
			((HttpServer) http).stop(0);
		}
	}

	void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath();
			if (path.startsWith("/images/")) {
				send(exchange, "image/png", png(path));
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject answer;
			synchronized (this) {
				answer = answer(path, uri.getQuery(), exchange.getRequestHeaders().getFirst("location"),
						exchange.getRequestHeaders().getFirst("meal-time"),
						exchange.getRequestHeaders().getFirst("veg-type"),
						exchange.getRequestHeaders().getFirst("date-val"), body);
			}
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	static void send(HttpExchange exchange, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	JSONObject answer(String path, String query, String location, String mealTime, String vegType,
			String date, String body) throws JSONException {
		switch (path) {
		case "/services/user/areas":
			return success(servedAreas());
		case "/services/user/dishes":
			return success(dishes(location, mealTime, vegType, date));
		case "/services/user/promocode":
			return success(promocodes);
		case "/services/user/orderplace":
			return placeOrder(new JSONObject(body));
		case "/services/user/rating":
			return rate(new JSONObject(body));
		case "/maps/api/geocode/json":
			return geocode(query);
		default:
			return null;
		}
	}

	static JSONObject success(JSONArray data) throws JSONException {
		return new JSONObject().put("status", "Success").put("data", data);
	}

	static JSONObject failure() throws JSONException {
		return new JSONObject().put("status", "Failure");
	}

	JSONArray servedAreas() throws JSONException {
		JSONArray served = new JSONArray();
		for (int i = 0; i < areas.length(); i++) {
			JSONObject area = areas.getJSONObject(i);
			if (area.getJSONArray("pincodes").length() > 0) {
				served.put(new JSONObject().put("location_name", area.getString("location_name")));
			}
		}
		return served;
	}

	JSONArray dishes(String location, String mealTime, String vegType, String date) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; i < dishes.length(); i++) {
			JSONObject dish = dishes.getJSONObject(i);
			boolean vegMatches = "2".equals(vegType) || String.valueOf(dish.getInt("is_veg")).equals(vegType);
			if (dish.getString("location").equals(location)
					&& String.valueOf(dish.getInt("is_lunch")).equals(mealTime) && vegMatches) {
				JSONObject shown = new JSONObject(dish.toString());
				shown.put("max_day_quantity", left(dish, date));
				List<Integer> stars = ratings.get(dish.getInt("dish_id"));
				if (stars != null) {
					int sum = 0;
					for (int s : stars) {
						sum += s;
					}
					shown.put("dish_rating", Math.round((float) sum / stars.size()));
				}
				result.put(shown);
			}
		}
		return result;
	}

	int left(JSONObject dish, String date) throws JSONException {
		return dish.getInt("day_quantity") - taken.getOrDefault(date + "/" + dish.getInt("dish_id"), 0);
	}

	JSONObject dish(int id) throws JSONException {
		for (int i = 0; i < dishes.length(); i++) {
			if (dishes.getJSONObject(i).getInt("dish_id") == id) {
				return dishes.getJSONObject(i);
			}
		}
		return null;
	}

	JSONObject placeOrder(JSONObject order) throws JSONException {
		JSONObject user = order.getJSONArray("userinfo").getJSONObject(0);
		String coupon = user.optString("couponcode", "");
		if (!coupon.isEmpty() && !knownCoupon(coupon)) {
			return failure().put("reason", "Coupon " + coupon + " is not valid");
		}
		if (!servedPincode(user.getString("pincode"))) {
			return failure();
		}
		String date = user.getString("orderdate");
		JSONArray meals = order.getJSONArray("mealinfo");
		JSONArray over = new JSONArray();
		for (int i = 0; i < meals.length(); i++) {
			JSONObject meal = meals.getJSONObject(i);
			JSONObject dish = dish(meal.getInt("dishid"));
			if (dish == null) {
				return failure().put("reason", "Unknown dish " + meal.getInt("dishid"));
			}
			int left = left(dish, date);
			if (meal.getInt("quantity") > left) {
				over.put(new JSONObject().put("dish_id", dish.getInt("dish_id")).put("max_day_quantity", left));
			}
		}
		if (over.length() > 0) {
			return failure().put("info", over);
		}
		for (int i = 0; i < meals.length(); i++) {
			JSONObject meal = meals.getJSONObject(i);
			taken.merge(date + "/" + meal.getInt("dishid"), meal.getInt("quantity"), Integer::sum);
		}
		return new JSONObject().put("status", "Success").put("orderid", nextOrderId++);
	}

	boolean knownCoupon(String coupon) throws JSONException {
		for (int i = 0; i < promocodes.length(); i++) {
			if (promocodes.getJSONObject(i).getString("promo_code").equalsIgnoreCase(coupon)) {
				return true;
			}
		}
		return false;
	}

	boolean servedPincode(String pincode) throws JSONException {
		for (int i = 0; i < areas.length(); i++) {
			JSONArray pincodes = areas.getJSONObject(i).getJSONArray("pincodes");
			for (int k = 0; k < pincodes.length(); k++) {
				if (pincodes.getString(k).equals(pincode.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	JSONObject rate(JSONObject rating) throws JSONException {
		JSONArray given = rating.getJSONArray("dishratinginfo");
		for (int i = 0; i < given.length(); i++) {
			JSONObject one = given.getJSONObject(i);
			int stars = one.getInt("rating");
			// an untouched rating bar sends 0: no stars given
			if (stars > 0) {
				ratings.computeIfAbsent(one.getInt("dish_id"), id -> new ArrayList<>()).add(stars);
			}
		}
		return new JSONObject().put("status", "Success");
	}

	/**
	 * Always answers with one result: the nearest area of areas.json by squared degree distance,
	 * however far the point lies. Google's geocoding API instead describes the place at the point
	 * itself and usually returns several results.
	 */
	JSONObject geocode(String query) throws JSONException {
		String latlng = null;
		for (String part : query == null ? new String[0] : query.split("&")) {
			if (part.startsWith("latlng=")) {
				latlng = part.substring("latlng=".length());
			}
		}
		if (latlng == null) {
			return new JSONObject().put("status", "INVALID_REQUEST").put("results", new JSONArray());
		}
		String[] point = latlng.split(",");
		double lat = Double.parseDouble(point[0]), lng = Double.parseDouble(point[1]);
		JSONObject nearest = null;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < areas.length(); i++) {
			JSONObject area = areas.getJSONObject(i);
			double dLat = area.getDouble("latitude") - lat, dLng = area.getDouble("longitude") - lng;
			double distance = dLat * dLat + dLng * dLng;
			if (distance < best) {
				best = distance;
				nearest = area;
			}
		}
		String name = nearest.getString("location_name");
		JSONObject result = new JSONObject()
				.put("formatted_address", name + ", " + nearest.getString("city") + ", India")
				.put("address_components", new JSONArray()
						.put(new JSONObject().put("long_name", name).put("types", new JSONArray().put("locality")))
						.put(new JSONObject().put("long_name", nearest.getString("city"))
								.put("types", new JSONArray().put("administrative_area_level_2"))));
		return new JSONObject().put("status", "OK").put("results", new JSONArray().put(result));
	}

	/** A small plain PNG, one colour for each image path. */
	static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
