/*
 * Checks the headers each JSON-RPC authenticator puts on a real request, sent through
 * LocalJsonRpcServer, and that both give HTTPS connections a NoSSLv3Factory. The last test swaps
 * the JVM-wide default SSL factory, which NoSSLv3Factory reads when constructed, so it must set
 * the mock before the constructor runs and restore the old one afterwards.
 */
package se.synenia.media.reader.net.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.sun.net.httpserver.Headers;
import com.thetransactioncompany.jsonrpc2.client.ConnectionConfigurator;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.net.NoSSLV3.NoSSLv3Factory;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {

  /**
   * Expected client header value, the same as in GlideUtilsTest, compared as an opaque string.
   */
  private static final String CLIENT_AUTHORIZATION = "Q0xJRU5UX0lEfENMSUVOVF9TRUNSRVQ=";

  @Test
  public void clientAuthenticatorSendsClientAndDeviceButNoToken() throws Exception {
    Headers headers = LocalJsonRpcServer.send(new ClientAuthenticator());
    assertEquals(CLIENT_AUTHORIZATION, headers.getFirst("X-Synenia-Content-Client-Authorize"));
    assertEquals(SyneniaReaderApplication.getDeviceUuidString(), headers.getFirst("X-Synenia-Content-Device-Id"));
    // Only the token authenticator may send a bearer token.
    assertFalse(headers.containsKey("Authorization"));
  }

  @Test
  public void tokenAuthenticatorSendsTokenVersionAndBackgroundOnlyWhenSet() throws Exception {
    Headers headers = LocalJsonRpcServer.send(new TokenAuthenticator("token1", true));
    assertEquals(CLIENT_AUTHORIZATION, headers.getFirst("X-Synenia-Content-Client-Authorize"));
    assertEquals(SyneniaReaderApplication.getDeviceUuidString(), headers.getFirst("X-Synenia-Content-Device-Id"));
    assertEquals("Bearer token1", headers.getFirst("Authorization"));
    assertEquals("8.11.5", headers.getFirst("X-Prenly-App-Version"));
    assertEquals("true", headers.getFirst("X-Prenly-Background-Call"));
    // With the flag false the background header is left out instead of being sent as false.
    assertFalse(LocalJsonRpcServer.send(new TokenAuthenticator("token1", false)).containsKey("X-Prenly-Background-Call"));
  }

  @Test
  public void authenticatorsGiveHttpsConnectionsTheNoSSLv3Factory() throws Exception {
    for (ConnectionConfigurator configurator : new ConnectionConfigurator[]{new ClientAuthenticator(), new TokenAuthenticator("token1", false)}) {
      // openConnection does not connect, so nothing needs to listen at this address.
      HttpsURLConnection conn = (HttpsURLConnection) new URL("https://127.0.0.1/").openConnection();
      configurator.configure(conn);
      assertTrue(conn.getSSLSocketFactory() instanceof NoSSLv3Factory);
    }
  }

  @Test
  public void noSSLv3FactoryHandsOnToTheDefaultAndRemovesSSLv3() throws Exception {
    SSLSocket socket = mock(SSLSocket.class);
    when(socket.getEnabledProtocols()).thenReturn(new String[]{"SSLv3", "TLSv1.2"});
    SSLSocketFactory defaultFactory = mock(SSLSocketFactory.class);
    // Stubbed for exactly these arguments; any other arguments would get null from the mock.
    when(defaultFactory.createSocket(null, "127.0.0.1", 443, true)).thenReturn(socket);
    SSLSocketFactory jdkDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
    // Must come before new NoSSLv3Factory() below, since the delegate is read in its field
    // initializer.
    HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    try {
      assertSame(socket, new NoSSLv3Factory().createSocket(null, "127.0.0.1", 443, true));
      // SSLv3 is removed and TLSv1.2 kept, in the same order.
      verify(socket).setEnabledProtocols(new String[]{"TLSv1.2"});
    } finally {
      // Restored even when an assertion fails, so later tests in the same JVM see the real
      // default.
      HttpsURLConnection.setDefaultSSLSocketFactory(jdkDefault);
    }
  }
}
