/*
 * Sets up each outgoing JSON-RPC connection as an authenticated call. It adds the client and
 * device headers that ClientAuthenticator sends, plus the bearer token and background flag stored
 * by the constructor.
 */
package se.synenia.media.reader.net.authenticator;

import android.util.Base64;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.net.NoSSLV3.NoSSLv3Factory;

import com.thetransactioncompany.jsonrpc2.client.ConnectionConfigurator;

public class TokenAuthenticator implements ConnectionConfigurator
{
    private String token;
    private boolean backgroundCall = false;

    public TokenAuthenticator(String token, boolean backgroundCall) {
        this.token = token;
        this.backgroundCall = backgroundCall;
    }

    @Override
    public void configure(HttpURLConnection conn) {
        String clientAuthorization = Base64.encodeToString("CLIENT_ID|CLIENT_SECRET".getBytes(), Base64.NO_WRAP);
        conn.addRequestProperty("X-Synenia-Content-Client-Authorize", clientAuthorization);
        conn.addRequestProperty("X-Synenia-Content-Device-Id", SyneniaReaderApplication.getDeviceUuidString());
        // The token is sent as stored, so a null token gives the header value "Bearer null".
        conn.addRequestProperty("Authorization", "Bearer " + token);
        conn.addRequestProperty("X-Prenly-App-Version", "8.11.5");
        // When the flag is false the header is left out entirely rather than sent as "false".
        if(backgroundCall){
            conn.addRequestProperty("X-Prenly-Background-Call", "true");
        }

        // Only HTTPS connections get the socket factory; plain HTTP connections keep their
        // default.
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            httpsConn.setSSLSocketFactory(new NoSSLv3Factory());
        }
    }
}
