/*
 * Example program against the store API. main builds a GarmeRia client from placeholder store id
 * and access token values, fetches recent orders through Order.findOrdersAfter and prints a few
 * fields of each. Two static helpers show product calls. One rewrites stock and prices on every
 * variant of every product and re-reads the result; the other only reads prices and reads them
 * again.
 */
package test.java.com.garmeria.apisdk;

import com.google.gson.JsonParseException;
import com.garmeria.base.ApiCredentials;
import com.garmeria.base.ApiException;
import com.garmeria.base.GarmeRia;
import com.garmeria.model.Order;
import com.garmeria.model.Product;
import com.garmeria.model.Variant;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ApiExample {

	/**
	 * The main method, to run the example.
	 */
	public static void main(String[] args)
		throws JsonParseException, ApiException, MalformedURLException, IOException, ParserConfigurationException,
		SAXException {
		String accessToken2 = "YOUR_ACCESS_TOKEN_2";
		String storeId2 = "YOUR_STORE_ID_2";

		String accessTokenB = "YOUR_ACCESS_TOKEN_B";
		String storeIdB = "YOUR_STORE_ID_B";
		
		String accessTokenWasser = "YOUR_ACCESS_TOKEN";
		String storeIdWasser = "YOUR_STORE_ID";

		/** Obtener Tiendas y Productos */

		GarmeRia miTiendaDemo = new GarmeRia(new ApiCredentials(storeIdWasser, accessTokenWasser));
		GarmeRia miTiendaDemo2 = new GarmeRia(new ApiCredentials(storeIdWasser, accessTokenWasser));
		Product p = new Product();

		// Requests the orders created in the last 30 days.
		List<Order> listOrder = Order.findOrdersAfter(miTiendaDemo,
			new Date(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000));

		// Prints the creation date, number, id and status of each order, separated by asterisk
		// lines; the date is printed with Date.toString.
		for (Order o : listOrder) {
			System.out.print("Pedido creado el: " + o.getCreated_at() + "\n");
			System.out.print("Numero interno de pedido " + o.getNumber() + "\n");
			System.out.print("ID de pedido " + o.getId() + "\n");
			System.out.print("Estado del pedido " + o.getStatus() + "\n");
			System.out.print("****\n");
		}

        

	}



	/**
	 * Sets each product's stock, and the stock of each of its variants, to the given value. The
	 * first variant gets pricePrimer and the rest get priceResto, and updatePrice is called once
	 * per variant after its fields change. Each product needs at least one variant, since get(0)
	 * is read both before and after the update.
	 */
	public static void buscarYActualizarProductosTN(GarmeRia miTienda, int stock, String pricePrimer, String priceResto)
		throws ApiException {
		for (Product p : Product.findProducts(miTienda)) {
			System.out
				.print("*******************" + miTienda.getClient().getApiCredentials().getStoreId() + "******************\n");
			System.out.print("*****" + p.getId() + "*****\n");
			System.out.print("name: " + p.getName().getEs() + "\t stock sin llamar:"
				+ (p.getVariants().get(0).getStock()));
			p.setStock(stock);
			// True only while the first variant is being handled.
			boolean alPrimeroNo = true;
			for (Variant v : p.getVariants()) {
				if (alPrimeroNo) {
					v.setStock(stock);
					v.setPrice(pricePrimer);
					alPrimeroNo = false;
				} else {
					v.setStock(stock);
					v.setPrice(priceResto);
				}
				p.updatePrice(p.getId(), v.getId(), miTienda);
			}
			System.out.print("\n*\n*\nStock luego del update: "
				+ (Product.findAnProduct(p.getId(), miTienda).getVariants().get(0).getStock()) + "\n");
			System.out.print("\n*\n*\n SKU: "
				+ (Product.findAnProduct(p.getId(), miTienda).getVariants().get(0).getSku()) + "\n");
		}
	}

	/**
	 * Prints each product's first variant price from the list, then again from a fresh
	 * findAnProduct result; each product needs at least one variant.
	 */
	public static void sologet(GarmeRia miTiendaDemo) throws ApiException {
		for (Product p : Product.findProducts(miTiendaDemo)) {

			System.out.print("*****" + p.getId() + "*****\n");
			System.out.print("name: " + p.getName().getEs() + "\t precio sin llamar:"

				+ (p.getVariants().get(0).getPrice()));
			p = Product.findAnProduct(p.getId(), miTiendaDemo);
			System.out.print("\n*\n*\nPrecio luego del update: " + (p.getVariants().get(0).getPrice()) + "\n");
			System.out.print("**********\n");

		}
	}

}
