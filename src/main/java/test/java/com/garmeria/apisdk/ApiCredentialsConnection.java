package test.java.com.garmeria.apisdk;

import com.google.gson.JsonParseException;
import com.garmeria.base.ApiClient;
import com.garmeria.base.ApiCredentials;
import com.garmeria.base.ApiException;

/**
 * Builds credentials from an app id and secret, then exchanges an authorization code through
 * authenticate and prints the response.
 */
public class ApiCredentialsConnection {

    /**
     * The main method, to run the example.
     * 
     * @param argumentos
     *            the arguments (not honored)
     * @throws ApiException 
     */
    public static void main(String[] argumentos) throws ApiException, JsonParseException {

        String appId = "YOUR_APP_ID";
        String appSecret = "YOUR_APP_SECRET";
        String code = "YOUR_AUTHORIZATION_CODE";

        /**
         * Obtener credenciales
         */
        ApiCredentials credentials = ApiCredentials.prepareCredentials(appId, appSecret);

        ApiClient apiclient = new ApiClient(credentials, "", "");
        /**
         * Obtener Acceso Token
         */
        System.out.print(apiclient.authenticate(code));
    }

}
