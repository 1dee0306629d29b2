/*
 * Stand-in for the shop's back-end server, which cannot be had. It speaks the protocol that
 * com.renvivex.utils.RestUntils uses (POST of UTF-8 form fields to /shop/<Name>, a JSON object with
 * "status" back, every scalar a string) and does the work for real on an in-memory state: users,
 * SMS codes (printed on the console), tokens, addresses, favourites, cart and orders. The stores,
 * products and ads come from stubs/server/catalogue.json (path relative to the project root).
 * /img/<name>.png answers a small PNG of one colour taken from the name.
 * Listens on 127.0.0.1:18080. main() runs it; tests call startOnce() and codeFor(mobile).
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class ShopServer {
	public static final int PORT = 18080;
	static final String CATALOGUE = "stubs/server/catalogue.json";
	static final String OPEN = "待发货", SHIPPED = "已发货", CLOSED = "已关闭", RECEIVED = "已确认收货";
	/** Endpoints that take no token; every other one refuses an unknown token. */
	static final Set<String> NO_TOKEN = Set.of("GetLatestAd", "GetStoreAds", "GetStores", "GetStores2",
			"GetProducs", "GetProduct", "GetValidatenum", "PostRegist", "PostLogin", "ShipOrder");

	// the catalogue, as catalogue.json has it
	static class Catalogue { List<Store> stores; List<Ad> ads; }
	static class Store {
		String id, name, clz, area, address, logo, time;
		double latiTD, longiTD, avgRate;
		int saleCount;
		List<Product> products;
	}
	static class Product {
		String id, productNo, productName, categoryId, categoryName, html;
		List<String> pictures;
		int actualPrice, originalPrice, saleCount;
		List<Sku> skus;
		transient Store store;
	}
	static class Sku {
		String id;
		int price, remainCount, totalCount;
		List<Map<String, String>> attrValues;
		transient Product product;
	}
	static class Ad { String store, picture, link, title; }

	// the state
	static class User {
		String mobile, pwd, buyerName, sex = "MALE", mail = "";
		List<Address> addresses = new ArrayList<>();
		List<Fav> favs = new ArrayList<>();
		List<Item> cart = new ArrayList<>();
		List<Order> orders = new ArrayList<>(); // newest first
	}
	static class Address { String id, areaIds, areaNames, details, contact, mobile; boolean isDefault; }
	static class Fav { String id, type, target; }
	static class Item { String id; Sku sku; int count; }
	static class Order { String id, no, time, status; List<Item> items = new ArrayList<>(); int total; }

	static HttpServer server;
	static Catalogue cat;
	static final Map<String, Product> products = new LinkedHashMap<>();
	static final Map<String, Sku> skus = new HashMap<>();
	static final Map<String, User> users = new HashMap<>();   // by mobile
	static final Map<String, User> sessions = new HashMap<>(); // by token
	static final Map<String, String> codes = new HashMap<>();  // last code issued, by mobile
	static final Map<String, byte[]> pngs = new HashMap<>();
	static final Random random = new Random();
	static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	static int seq = 1000;

	public static void main(String[] args) throws IOException {
		startOnce();
		System.out.println("shop server stand-in on http://127.0.0.1:" + PORT + "/shop/");
	}

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void startOnce() {
		if (server != null)
			return;
		try (Reader r = Files.newBufferedReader(Paths.get(CATALOGUE), StandardCharsets.UTF_8)) {
			cat = gson.fromJson(r, Catalogue.class);
			for (Store s : cat.stores)
				for (Product p : s.products) {
					p.store = s;
					products.put(p.id, p);
					for (Sku k : p.skus) {
						k.product = p;
						skus.put(k.id, k);
					}
				}
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", ShopServer::serve);
			server.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The SMS code last issued for the mobile (null if none). */
	public static synchronized String codeFor(String mobile) {
		return codes.get(mobile);
	}

	static synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body;
		if (path.startsWith("/img/")) {
			body = png(path.substring(5));
			ex.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String name = path.startsWith("/shop/") ? path.substring(6) : path;
			JsonObject reply;
			try {
				reply = call(name, p);
			} catch (RuntimeException e) {
				reply = err(String.valueOf(e));
			}
			body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		for (String kv : s.split("&")) {
			if (kv.isEmpty())
				continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	static JsonObject call(String name, Map<String, String> q) {
		Function<String, String> p = k -> q.getOrDefault(k, "");
		User u = sessions.get(p.apply("token"));
		if (!NO_TOKEN.contains(name) && u == null)
			return err("unknown token");
		switch (name) {
		// ads, stores, products
		case "GetLatestAd":
		case "GetStoreAds": {
			JsonArray list = new JsonArray();
			for (Ad a : cat.ads)
				if (name.equals("GetLatestAd") || a.store.equals(p.apply("storeid")))
					list.add(obj("picture", a.picture, "link", a.link, "title", a.title));
			return ok("list", list);
		}
		case "GetStores":
		case "GetStores2": {
			double lat = num(p.apply("latiTD")), lon = num(p.apply("longiTD"));
			boolean located = name.equals("GetStores2") && (lat != 0 || lon != 0);
			Map<Store, Long> dist = new HashMap<>();
			List<Store> found = new ArrayList<>();
			for (Store s : cat.stores) {
				if (!p.apply("_clz").equals("0") && !p.apply("_clz").isEmpty() && !s.clz.equals(p.apply("_clz")))
					continue;
				if (!p.apply("area").isEmpty() && !s.area.equals(p.apply("area")))
					continue;
				if (!s.name.contains(p.apply("keyword")))
					continue;
				dist.put(s, located ? Math.round(metres(lat, lon, s.latiTD, s.longiTD)) : 0L);
				found.add(s);
			}
			Comparator<Store> c = sort(p.apply("sort"), Map.of(
					"distance", s -> dist.get(s),
					"time", s -> s.time,
					"saleCount", s -> s.saleCount,
					"avgRate", s -> s.avgRate));
			if (c != null)
				found.sort(c);
			JsonArray stores = new JsonArray();
			for (Store s : slice(found, p.apply("start"), p.apply("end")))
				stores.add(store(s, dist.get(s)));
			return ok("stores", stores);
		}
		case "GetProducs": {
			List<Product> found = new ArrayList<>();
			for (Product x : products.values())
				if ((p.apply("storeid").isEmpty() || x.store.id.equals(p.apply("storeid")))
						&& (p.apply("categoryid").matches("0?") || x.categoryId.equals(p.apply("categoryid")))
						&& x.productName.contains(p.apply("keyword")))
					found.add(x);
			JsonArray list = new JsonArray();
			for (Product x : slice(found, p.apply("start"), p.apply("end")))
				list.add(productItem(x));
			return ok("products", list);
		}
		case "GetProduct": {
			Product x = products.get(p.apply("productid"));
			if (x == null)
				return err("no such product");
			JsonObject o = obj("id", x.id, "productNo", x.productNo, "productName", x.productName,
					"saleCount", x.saleCount, "link", x.store.id, "categoryName", x.categoryName,
					"actualPrice", x.actualPrice, "originalPrice", x.originalPrice, "html", x.html);
			for (int i = 0; i < 5; i++)
				o.addProperty("picture" + (i + 1), i < x.pictures.size() ? x.pictures.get(i) : "");
			JsonArray list = new JsonArray();
			for (Sku k : x.skus)
				list.add(obj("id", k.id, "price", k.price, "remainCount", k.remainCount,
						"totalCount", k.totalCount, "attrValues", gson.toJsonTree(k.attrValues)));
			o.add("skus", list);
			return ok("product", o);
		}
		// users
		case "GetValidatenum": {
			String mobile = p.apply("mobile");
			if (mobile.isEmpty())
				return err("no mobile");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			System.out.println("[SMS to " + mobile + "] 验证码 " + code);
			return ok();
		}
		case "PostRegist": {
			String mobile = p.apply("mobile");
			if (mobile.isEmpty() || p.apply("pwd").isEmpty())
				return err("mobile and pwd needed");
			if (!p.apply("validatenum").equals(codes.get(mobile)))
				return err("wrong code");
			if (users.containsKey(mobile))
				return err("already registered");
			User n = new User();
			n.mobile = n.buyerName = mobile;
			n.pwd = p.apply("pwd");
			users.put(mobile, n);
			return ok();
		}
		case "PostLogin": {
			User n = users.get(p.apply("mobile"));
			if (n == null || !n.pwd.equals(p.apply("pwd")))
				return err("wrong mobile or pwd");
			String token = UUID.randomUUID().toString().replace("-", "");
			sessions.put(token, n);
			return ok("token", token);
		}
		case "PostLoginOut":
			sessions.remove(p.apply("token"));
			return ok();
		case "PostUpdatePwd":
			if (p.apply("pwd").isEmpty())
				return err("no pwd");
			u.pwd = p.apply("pwd");
			return ok();
		case "PostUpdateUserInfo":
			if (!p.apply("sex").matches("MALE|FEMALE"))
				return err("sex is MALE or FEMALE");
			u.buyerName = p.apply("buyername");
			u.sex = p.apply("sex");
			u.mail = p.apply("mail");
			return ok();
		case "GetBuyesInfo": {
			JsonArray list = new JsonArray();
			int spend = 0;
			for (Address a : u.addresses)
				list.add(address(a));
			for (Order o : u.orders)
				if (!o.status.equals(CLOSED))
					spend += o.total;
			JsonObject base = obj("totalSpend", spend, "sex", u.sex, "mail", u.mail,
					"buyerName", u.buyerName, "mobile", u.mobile);
			for (Address a : u.addresses)
				if (a.isDefault)
					base.add("defaultAddress", address(a));
			return ok("addressArr", list, "baseInfo", base);
		}
		// addresses
		case "PostAddAddress":
		case "PostUpdateAddress": {
			Address a;
			if (name.equals("PostAddAddress")) {
				a = new Address();
				a.id = "" + ++seq;
				u.addresses.add(a);
			} else if ((a = find(u.addresses, x -> x.id, p.apply("addressid"))) == null)
				return err("no such address");
			a.areaIds = p.apply("areaIds");
			a.areaNames = p.apply("areaNames");
			a.details = p.apply("details");
			a.contact = p.apply("contact");
			a.mobile = p.apply("contactmobile");
			a.isDefault = p.apply("isDefault").equals("true");
			if (a.isDefault)
				makeDefault(u, a);
			return ok();
		}
		case "PostDelAddress":
			return u.addresses.removeIf(x -> x.id.equals(p.apply("addressid"))) ? ok() : err("no such address");
		case "PostUpdateDefAddress": {
			Address a = find(u.addresses, x -> x.id, p.apply("addressid"));
			if (a == null)
				return err("no such address");
			makeDefault(u, a);
			return ok();
		}
		// favourites
		case "GetMyFavorites": {
			String type = p.apply("type");
			if (!type.matches("PRODUCT|STORE"))
				return err("type is PRODUCT or STORE");
			JsonArray list = new JsonArray();
			for (Fav f : u.favs)
				if (f.type.equals(type))
					list.add(type.equals("PRODUCT")
							? obj("favoriteId", f.id, "product", productItem(products.get(f.target)))
							: obj("favoriteId", f.id, "store", store(find(cat.stores, s -> s.id, f.target), 0L)));
			return ok("favoriteArr", list);
		}
		case "PostAddFavorites": {
			String type = p.apply("type"), id = p.apply("favid");
			if (!(type.equals("PRODUCT") ? products.containsKey(id)
					: type.equals("STORE") && find(cat.stores, s -> s.id, id) != null))
				return err("nothing to add");
			for (Fav f : u.favs)
				if (f.type.equals(type) && f.target.equals(id))
					return err("already a favourite");
			Fav f = new Fav();
			f.id = "" + ++seq;
			f.type = type;
			f.target = id;
			u.favs.add(f);
			return ok();
		}
		case "PostRemoveFavorite":
			return u.favs.removeIf(f -> f.type.equals(p.apply("type")) && f.id.equals(p.apply("favid")))
					? ok() : err("no such favourite");
		// cart
		case "PostAddProductcart": {
			Sku k = skus.get(p.apply("skuid"));
			int count = (int) num(p.apply("count"));
			if (k == null || count < 1)
				return err("no such sku or bad count");
			Item it = find(u.cart, x -> x.sku.id, k.id);
			if (it == null) {
				it = new Item();
				it.id = "" + ++seq;
				it.sku = k;
				u.cart.add(it);
			}
			it.count += count;
			return ok();
		}
		case "PostRmProductCart":
			return u.cart.removeIf(x -> x.id.equals(p.apply("recid"))) ? ok() : err("no such cart item");
		case "GetProductcart": {
			JsonArray list = new JsonArray();
			for (Item it : u.cart) {
				Sku k = it.sku;
				JsonObject sku = obj("picture", k.product.pictures.get(0), "productNo", k.product.productNo,
						"price", k.price, "totalCount", k.totalCount, "skuId", k.id, "remainCount", k.remainCount,
						"productId", k.product.id, "productName", k.product.productName,
						"attrValues", gson.toJsonTree(k.attrValues));
				list.add(obj("count", it.count, "cartItemId", it.id, "SKU", sku));
			}
			return ok("cartproducts", list);
		}
		// orders
		case "PostAddOrder": {
			Order o = new Order();
			JsonArray items = JsonParser.parseString(p.apply("orderdetail")).getAsJsonObject().getAsJsonArray("items");
			for (JsonElement e : items) {
				Item it = find(u.cart, x -> x.id, e.getAsJsonObject().get("cartItemId").getAsString());
				if (it == null || o.items.contains(it))
					return err("not in the cart");
				o.items.add(it);
				o.total += it.sku.price * it.count;
			}
			if (o.items.isEmpty())
				return err("no items");
			u.cart.removeAll(o.items);
			o.id = "" + ++seq;
			Date now = new Date();
			o.no = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + o.id;
			o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
			o.status = OPEN;
			u.orders.add(0, o);
			return ok("orderId", o.id);
		}
		case "PostCancleOrder":
			return move(find(u.orders, o -> o.id, p.apply("orderid")), OPEN, CLOSED);
		case "ConfirmOrder":
			return move(find(u.orders, o -> o.id, p.apply("orderid")), SHIPPED, RECEIVED);
		case "ShipOrder": // the merchant's side, for runs and tests
			for (User n : users.values())
				for (Order o : n.orders)
					if (o.id.equals(p.apply("orderid")))
						return move(o, OPEN, SHIPPED);
			return err("no such order");
		case "PostListOrder": {
			List<Order> found = new ArrayList<>();
			for (Order o : u.orders)
				if (o.items.stream().anyMatch(it -> it.sku.product.productName.contains(p.apply("kywords"))))
					found.add(o);
			JsonArray list = new JsonArray();
			for (Order o : slice(found, p.apply("start"), p.apply("end"))) {
				JsonArray items = new JsonArray();
				for (Item it : o.items) {
					Sku k = it.sku;
					JsonElement attrs = gson.toJsonTree(k.attrValues);
					JsonObject i = obj("count", it.count, "skuId", k.id, "picture", k.product.pictures.get(0),
							"productNo", k.product.productNo, "price", k.price, "productId", k.product.id,
							"productName", k.product.productName, "attrValues", attrs);
					items.add(i);
				}
				list.add(obj("orderNo", o.no, "orderId", o.id, "orderTime", o.time, "orderStatus", o.status,
						"totalPrice", o.total, "items", items));
			}
			return ok("orders", list);
		}
		default:
			return err("no such endpoint: " + name);
		}
	}

	// helpers

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof JsonElement)
				o.add((String) kv[i], (JsonElement) kv[i + 1]);
			else
				o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
		}
		return o;
	}

	static JsonObject ok(Object... kv) {
		JsonObject o = obj("status", "ok");
		obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		return o;
	}

	static JsonObject err(String msg) {
		return obj("status", "error", "msg", msg);
	}

	static JsonObject store(Store s, long distance) {
		return obj("id", s.id, "name", s.name, "logo", s.logo, "address", s.address, "longiTD", s.longiTD,
				"latiTD", s.latiTD, "distance", distance, "saleCount", s.saleCount);
	}

	static JsonObject productItem(Product x) {
		return obj("id", x.id, "productName", x.productName, "picture", x.pictures.get(0),
				"actualPrice", x.actualPrice, "originalPrice", x.originalPrice, "saleCount", x.saleCount);
	}

	static JsonObject address(Address a) {
		return obj("id", a.id, "address", a.areaNames.replace(",", "") + a.details, "contact", a.contact,
				"mobile", a.mobile, "areaIds", a.areaIds, "areaNames", a.areaNames, "details", a.details,
				"isDefault", a.isDefault);
	}

	static void makeDefault(User u, Address a) {
		for (Address x : u.addresses)
			x.isDefault = x == a;
	}

	static JsonObject move(Order o, String from, String to) {
		if (o == null || !o.status.equals(from))
			return err("order is not " + from);
		o.status = to;
		return ok();
	}

	static <T> T find(List<T> list, Function<T, String> id, String want) {
		for (T t : list)
			if (id.apply(t).equals(want))
				return t;
		return null;
	}

	/** [start, end) of the list, clamped; an empty or unparsable end means to the last one. */
	static <T> List<T> slice(List<T> list, String start, String end) {
		int n = list.size();
		int a = Math.max(0, Math.min(n, (int) num(start)));
		int b = end.matches("-?\\d+") ? Math.max(a, Math.min(n, Integer.parseInt(end))) : n;
		return list.subList(a, b);
	}

	/** The one-key JSON sort, e.g. {"time":"desc"}; null (catalogue order) when unknown or unparsable. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static <T> Comparator<T> sort(String sort, Map<String, Function<T, Comparable>> keys) {
		try {
			Map.Entry<String, JsonElement> e = JsonParser.parseString(sort).getAsJsonObject().entrySet().iterator().next();
			Function<T, Comparable> key = keys.get(e.getKey());
			if (key == null)
				return null;
			Comparator<T> c = (x, y) -> key.apply(x).compareTo(key.apply(y));
			return e.getValue().getAsString().equalsIgnoreCase("desc") ? c.reversed() : c;
		} catch (RuntimeException ex) {
			return null;
		}
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Great-circle distance in metres (haversine). */
	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** A 120x120 PNG of one colour taken from the name's hash. */
	static byte[] png(String name) throws IOException {
		byte[] b = pngs.get(name);
		if (b == null) {
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(new Color(name.hashCode() & 0xFFFFFF));
			g.fillRect(0, 0, 120, 120);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			pngs.put(name, b = out.toByteArray());
		}
		return b;
	}
}
