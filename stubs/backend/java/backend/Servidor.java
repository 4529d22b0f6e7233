// A stand-in for the app's server, not the real one: answers POST /api/<action> with {"ok": value}
// or {"error": "message"} from in-memory state (users, pets, progress, purchases) and the catalogue
// in catalogo.json, and serves GET /public/files/... (uploaded photos, a pet photo never uploaded is not
// found, other paths get a placeholder PNG for catalogue art).
// Start (port 8123): mvn test-compile exec:java -Dexec.mainClass=backend.Servidor -Dexec.classpathScope=test
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Servidor {

	private static final Set<String> PUBLICAS = Set.of("login", "registro", "recuperarPassword", "getDatosMaestros", "registrarDispositivo");
	private static byte[] placeholder;

	private final HttpServer http;
	private final JsonObject cat;
	private final Map<String, JsonObject> usuarios = new LinkedHashMap<>();
	private final Map<Integer, JsonObject> mascotas = new LinkedHashMap<>();
	private final Map<String, JsonObject> dispositivos = new HashMap<>();
	private final Map<String, byte[]> ficheros = new HashMap<>();
	private final Set<String> registros = new HashSet<>();
	private final List<JsonObject> usuarioObjtiendas = new ArrayList<>();
	private final List<JsonObject> mensajes = new ArrayList<>();
	private int siguiente = 1;

	static class Fallo extends RuntimeException {
		Fallo(String mensaje) { super(mensaje); }
	}

	public static Servidor arrancar(int puerto) throws IOException {
		return new Servidor(puerto);
	}

	private Servidor(int puerto) throws IOException {
		try (Reader r = new InputStreamReader(Servidor.class.getResourceAsStream("/catalogo.json"), UTF_8)) {
			cat = JsonParser.parseReader(r).getAsJsonObject();
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		http.createContext("/api/", this::api);
		http.createContext("/public/files/", this::fichero);
		http.start();
	}

	public int puerto() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		Servidor s = arrancar(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
		System.out.println("Backend stand-in on http://127.0.0.1:" + s.puerto());
		Thread.currentThread().join();
	}

	private void api(HttpExchange ex) throws IOException {
		JsonObject r = new JsonObject();
		try {
			String cuerpo = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			JsonObject peticion = cuerpo.isBlank() ? new JsonObject() : JsonParser.parseString(cuerpo).getAsJsonObject();
			r.add("ok", accion(ex.getRequestURI().getPath().substring("/api/".length()), peticion, ex.getRequestHeaders()));
		} catch (Fallo e) {
			r.addProperty("error", e.getMessage());
		} catch (Exception e) {
			r.addProperty("error", "Error del servidor: " + e);
		}
		responder(ex, "application/json; charset=utf-8", r.toString().getBytes(UTF_8));
	}

	private void fichero(HttpExchange ex) throws IOException {
		String ruta = ex.getRequestURI().getPath().substring("/public/files/".length());
		byte[] f = ficheros.get(ruta);
		if (f == null && ruta.startsWith("mascotas/")) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		responder(ex, f != null ? "image/jpeg" : "image/png", f != null ? f : placeholder());
	}

	private static void responder(HttpExchange ex, String tipo, byte[] datos) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(200, datos.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(datos);
		}
	}

	private JsonElement accion(String nombre, JsonObject peticion, Headers cabeceras) {
		JsonObject u = usuarios.get(cabeceras.getFirst("email"));
		if (u != null && !Objects.equals(txt(u, "password"), cabeceras.getFirst("password"))) u = null;
		if (u == null && !PUBLICAS.contains(nombre)) throw new Fallo("Usuario no autenticado");
		switch (nombre) {
			case "login": {
				JsonObject x = usuarios.get(txt(peticion, "email"));
				if (x == null) throw new Fallo("El email no está registrado");
				if (!Objects.equals(txt(x, "password"), txt(peticion, "password"))) throw new Fallo("Contraseña incorrecta");
				return publico(x);
			}
			case "registro": {
				if (usuarios.containsKey(txt(peticion, "email"))) throw new Fallo("El email ya está registrado");
				JsonObject x = new JsonObject();
				x.addProperty("id", siguiente++);
				for (String k : List.of("email", "password", "telefono", "latitud", "longitud")) x.add(k, peticion.get(k));
				x.addProperty("role", "user");
				x.add("huesitos", cat.get("huesitos_iniciales"));
				x.addProperty("created_at", ahora());
				usuarios.put(txt(peticion, "email"), x);
				return publico(x);
			}
			case "recuperarPassword":
				if (!usuarios.containsKey(txt(peticion, "email"))) throw new Fallo("El email no está registrado");
				return new JsonObject();
			case "getDatosMaestros":
				return objeto("razas", cat.get("razas"));
			case "registrarDispositivo": {
				JsonObject d = peticion.deepCopy();
				if (u != null) {
					d.add("idusuario", u.get("id"));
					for (String k : List.of("deviceid", "sistema", "version")) u.add(k, peticion.get(k));
				}
				dispositivos.put(txt(peticion, "deviceid"), d);
				return new JsonObject();
			}
			case "getAllMascotaByUsuario": {
				JsonArray r = new JsonArray();
				for (JsonObject m : mascotas.values()) if (num(m, "idusuario") == num(u, "id")) r.add(m);
				return r;
			}
			case "getMascotaById":
				return mascota(num(peticion, "id"), null);
			case "editMascota": {
				JsonObject m = peticion.has("id") ? mascota(num(peticion, "id"), u) : new JsonObject();
				if (!peticion.has("id")) {
					m.addProperty("id", siguiente++);
					m.add("idusuario", u.get("id"));
					m.addProperty("puntos", 0);
					m.addProperty("created_at", ahora());
					mascotas.put(num(m, "id"), m);
				}
				for (String k : List.of("nombre", "raza", "sexo", "tamano")) m.add(k, peticion.get(k));
				m.addProperty("fecha_nacimiento", txt(peticion, "fecha_nacimiento").replaceFirst("^(\\d\\d)/(\\d\\d)/(\\d{4})$", "$3-$2-$1"));
				if (txt(peticion, "foto") != null && !txt(peticion, "foto").isEmpty()) m.addProperty("foto", guardar("mascotas", m, txt(peticion, "foto")));
				return m;
			}
			case "deleteMascota":
				mascotas.remove(num(mascota(num(peticion, "id"), u), "id"));
				return new JsonObject();
			case "getAllPasoByIdejercicio":
				return pasos(num(peticion, "idejercicio"), num(mascota(num(peticion, "idmascota"), null), "id"));
			case "editMascotaPaso":
				realizarPaso(u, mascota(num(peticion, "idmascota"), u), num(peticion, "idpaso"));
				return pasos(num(peticion, "idejercicio"), num(peticion, "idmascota"));
			case "finalizarEjercicio":
				realizarPaso(u, mascota(num(peticion, "idmascota"), u), num(peticion, "idpaso"));
				registros.add(clave("realizado", num(peticion, "idmascota"), num(peticion, "idejercicio")));
				return new JsonObject();
			case "getLogros": {
				int m = num(mascota(num(peticion, "idmascota"), null), "id");
				JsonArray r = new JsonArray();
				for (JsonElement e : cat.getAsJsonArray("medallas")) r.add(medalla(m, num(e.getAsJsonObject(), "id")));
				return r;
			}
			case "getAllEjercicioByMascota": {
				int m = num(mascota(num(peticion, "idmascota"), null), "id");
				JsonArray r = new JsonArray();
				for (JsonElement e : cat.getAsJsonArray("ejercicios")) r.add(ejercicio(m, num(e.getAsJsonObject(), "id")));
				return r;
			}
			case "getAllOfertaByMascota": {
				int m = num(mascota(num(peticion, "idmascota"), null), "id");
				JsonArray r = new JsonArray();
				for (JsonElement e : cat.getAsJsonArray("ofertas")) {
					JsonObject o = e.getAsJsonObject().deepCopy();
					o.addProperty("comprado", registros.contains(clave("oferta", m, num(o, "id"))));
					JsonArray ejercicios = new JsonArray();
					for (JsonElement id : o.remove("idsejercicios").getAsJsonArray()) ejercicios.add(ejercicio(m, id.getAsInt()));
					o.add("Ejercicios", ejercicios);
					r.add(o);
				}
				return r;
			}
			case "getAllConsejogrupo":
				return cat.get("consejogrupos");
			case "registrarCompra": {
				int m = num(mascota(num(peticion, "idmascota"), u), "id");
				if (peticion.has("idoferta")) {
					JsonObject o = buscar("ofertas", num(peticion, "idoferta"));
					registros.add(clave("oferta", m, num(o, "id")));
					for (JsonElement id : o.getAsJsonArray("idsejercicios")) registros.add(clave("comprado", m, id.getAsInt()));
				} else {
					registros.add(clave("comprado", m, num(buscar("ejercicios", num(peticion, "idejercicio")), "id")));
				}
				return new JsonObject();
			}
			case "getRanking": {
				JsonArray telefonos = peticion.has("telefonos") ? peticion.getAsJsonArray("telefonos") : new JsonArray();
				List<JsonObject> lista = new ArrayList<>();
				for (JsonObject m : mascotas.values())
					for (JsonObject d : usuarios.values())
						if (num(d, "id") == num(m, "idusuario") && (telefonos.isEmpty() || telefonos.contains(d.get("telefono")))) lista.add(m);
				lista.sort(Comparator.comparingInt((JsonObject m) -> num(m, "puntos")).reversed());
				JsonArray r = new JsonArray();
				lista.forEach(r::add);
				return r;
			}
			case "getAllObjtienda": {
				JsonObject r = objeto("categorias", cat.get("categorias"));
				JsonArray objtiendas = new JsonArray(), propios = new JsonArray();
				for (JsonElement e : cat.getAsJsonArray("objtiendas")) {
					JsonObject o = e.getAsJsonObject().deepCopy();
					o.addProperty("comprado", propio(u, num(o, "id")) != null ? 1 : 0);
					objtiendas.add(o);
				}
				for (JsonObject uo : usuarioObjtiendas) if (num(uo, "idusuario") == num(u, "id")) propios.add(uo);
				r.add("objtiendas", objtiendas);
				r.add("usuario_objtiendas", propios);
				r.add("huesitos", u.get("huesitos"));
				return r;
			}
			case "editUsuarioObjtienda": {
				JsonObject o = buscar("objtiendas", num(peticion, "idobjtienda"));
				if (num(u, "huesitos") < num(o, "huesitos")) throw new Fallo("No dispones de suficientes huesitos para comprar este item.");
				sumar(u, "huesitos", -num(o, "huesitos"));
				JsonObject uo = new JsonObject();
				uo.add("idusuario", u.get("id"));
				uo.add("idobjtienda", o.get("id"));
				uo.add("huesitos", o.get("huesitos"));
				usuarioObjtiendas.add(uo);
				return objeto("huesitos", u.get("huesitos"));
			}
			case "editUsuario": {
				String email = txt(peticion, "email");
				if (!email.equals(txt(u, "email")) && usuarios.containsKey(email)) throw new Fallo("El email ya está registrado");
				usuarios.remove(txt(u, "email"));
				u.addProperty("email", email);
				usuarios.put(email, u);
				if (peticion.has("password")) u.add("password", peticion.get("password"));
				if (peticion.has("foto")) u.addProperty("foto", guardar("usuarios", u, txt(peticion, "foto")));
				return publico(u);
			}
			case "enviarContacto": {
				JsonObject c = new JsonObject();
				c.add("idusuario", u.get("id"));
				c.add("mensaje", peticion.get("mensaje"));
				c.addProperty("created_at", ahora());
				mensajes.add(c);
				return new JsonObject();
			}
			default:
				throw new Fallo("Acción desconocida: " + nombre);
		}
	}

	/** Steps of an exercise in order with their state for the pet: done, then the current one, the one to unlock, locked. */
	private JsonArray pasos(int idejercicio, int idmascota) {
		JsonArray r = new JsonArray();
		int pendientes = 0;
		for (JsonElement e : cat.getAsJsonArray("pasos")) {
			JsonObject p = e.getAsJsonObject().deepCopy();
			if (num(p, "idejercicio") != idejercicio) continue;
			boolean hecho = registros.contains(clave("paso", idmascota, num(p, "id")));
			p.addProperty("estado", hecho ? "realizado" : pendientes == 0 ? "en_curso" : pendientes == 1 ? "desbloquear" : "bloqueado");
			if (!hecho) pendientes++;
			r.add(p);
		}
		return r;
	}

	private void realizarPaso(JsonObject u, JsonObject m, int idpaso) {
		JsonObject p = buscar("pasos", idpaso);
		if (registros.add(clave("paso", num(m, "id"), idpaso))) {
			sumar(u, "huesitos", num(p, "huesitos"));
			sumar(m, "puntos", num(p, "puntos"));
		}
	}

	private JsonObject ejercicio(int idmascota, int id) {
		JsonObject e = buscar("ejercicios", id).deepCopy();
		e.addProperty("comprado", registros.contains(clave("comprado", idmascota, id)));
		e.addProperty("realizado", registros.contains(clave("realizado", idmascota, id)));
		e.add("Medalla", medalla(idmascota, num(e, "idmedalla")));
		return e;
	}

	private JsonObject medalla(int idmascota, int id) {
		JsonObject md = buscar("medallas", id).deepCopy();
		boolean lograda = false;
		for (JsonElement e : cat.getAsJsonArray("ejercicios")) {
			JsonObject ej = e.getAsJsonObject();
			lograda |= num(ej, "idmedalla") == id && registros.contains(clave("realizado", idmascota, num(ej, "id")));
		}
		md.addProperty("lograda", lograda);
		return md;
	}

	/** The pet with that id; when u is given it must be one of u's pets. */
	private JsonObject mascota(int id, JsonObject u) {
		JsonObject m = mascotas.get(id);
		if (m == null || (u != null && num(m, "idusuario") != num(u, "id"))) throw new Fallo("Mascota no encontrada");
		return m;
	}

	private JsonObject propio(JsonObject u, int idobjtienda) {
		for (JsonObject uo : usuarioObjtiendas)
			if (num(uo, "idusuario") == num(u, "id") && num(uo, "idobjtienda") == idobjtienda) return uo;
		return null;
	}

	private JsonObject buscar(String lista, int id) {
		for (JsonElement e : cat.getAsJsonArray(lista))
			if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
		throw new Fallo("No existe en " + lista + ": " + id);
	}

	/** Stores the decoded base64 image under folder/<id>_<n>.jpg and returns the file name. */
	private String guardar(String carpeta, JsonObject duenio, String base64) {
		String nombre = num(duenio, "id") + "_" + siguiente++ + ".jpg";
		ficheros.put(carpeta + "/" + nombre, Base64.getMimeDecoder().decode(base64));
		return nombre;
	}

	private static JsonObject publico(JsonObject usuario) {
		JsonObject r = usuario.deepCopy();
		r.remove("password");
		return r;
	}

	private static JsonObject objeto(String k, JsonElement v) {
		JsonObject r = new JsonObject();
		r.add(k, v);
		return r;
	}

	private static void sumar(JsonObject o, String k, int n) {
		o.addProperty(k, num(o, k) + n);
	}

	private static String clave(String tipo, int idmascota, int id) {
		return tipo + ":" + idmascota + ":" + id;
	}

	private static String txt(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int num(JsonObject o, String k) {
		JsonElement e = o.get(k);
		if (e == null || e.isJsonNull()) throw new Fallo("Falta " + k);
		return e.getAsInt();
	}

	private static String ahora() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** One orange disc on a transparent square, drawn once. */
	private static synchronized byte[] placeholder() throws IOException {
		if (placeholder == null) {
			System.setProperty("java.awt.headless", "true");
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0xE6, 0x7E, 0x22));
			g.fillOval(4, 4, 56, 56);
			g.dispose();
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			ImageIO.write(img, "png", o);
			placeholder = o.toByteArray();
		}
		return placeholder;
	}
}
