/*
 * Sets up each outgoing JSON-RPC connection with client-only headers and no user token. The
 * credential pair is Base64-encoded and sent with the device id, and HTTPS connections get a
 * custom socket factory.
 */
package se.synenia.media.reader.net.authenticator;

import android.util.Base64;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.net.NoSSLV3.NoSSLv3Factory;

import com.thetransactioncompany.jsonrpc2.client.ConnectionConfigurator;

public class ClientAuthenticator implements ConnectionConfigurator
{
    public ClientAuthenticator() {

    }

    @Override
    public void configure(HttpURLConnection conn) {
        // NO_WRAP keeps the encoded value on one line, because a line break would split the header
        // value.
        String clientAuthorization = Base64.encodeToString("CLIENT_ID|CLIENT_SECRET".getBytes(), Base64.NO_WRAP);
        conn.addRequestProperty("X-Synenia-Content-Client-Authorize", clientAuthorization);
        conn.addRequestProperty("X-Synenia-Content-Device-Id", SyneniaReaderApplication.getDeviceUuidString());

        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            httpsConn.setSSLSocketFactory(new NoSSLv3Factory());
        }
    }
}
