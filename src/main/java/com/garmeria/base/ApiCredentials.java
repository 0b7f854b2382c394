/*
 * Holds one of two credential pairs. The constructor fills store id and token for the store's
 * calls, and prepareCredentials fills app id and secret for authenticate. The other pair stays
 * null.
 */
package com.garmeria.base;

/**
 * A store's id and access token for the store's calls, or an app's id and secret for the token
 * exchange.
 */
public class ApiCredentials {
	private String storeId;
	private String accessToken;
	private String appId;
	private String appSecret;

	public ApiCredentials(String storeId, String accessToken) {
		this.storeId = storeId;
		this.accessToken = accessToken;
	}

	/**
	 * Credentials of an app, to exchange an authorization code for an access token.
	 */
	public static ApiCredentials prepareCredentials(String appId, String appSecret) {
		// The store fields stay null, so these credentials serve only the token exchange and not
		// storeRequest.
		ApiCredentials credentials = new ApiCredentials(null, null);
		credentials.appId = appId;
		credentials.appSecret = appSecret;
		return credentials;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

}
