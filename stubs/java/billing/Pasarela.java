package billing;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. Every purchase of a
 * product id answers "not paid / cancelled". Only a test may replace {@link #respuesta}.
 */
public class Pasarela {

	public interface Respuesta {
		boolean pagado(String productId);
	}

	public static Respuesta respuesta = new Respuesta() {
		@Override
		public boolean pagado(String productId) {
			return false;
		}
	};

	public static boolean comprar(String productId) {
		return respuesta.pagado(productId);
	}
}
