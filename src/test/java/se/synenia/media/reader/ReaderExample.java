/*
 * Sets a token and a media host, builds an issue thumbnail URL with headers from them, then sends
 * a JSON-RPC ping through a TokenAuthenticator to a local server and prints the headers it
 * received.
 */
package se.synenia.media.reader;

import com.bumptech.glide.load.model.GlideUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.synenia.media.reader.model.IssueInfo;
import se.synenia.media.reader.model.Media;
import se.synenia.media.reader.net.GlideUtils;
import se.synenia.media.reader.net.SyneniaContentApi;
import se.synenia.media.reader.net.authenticator.LocalJsonRpcServer;
import se.synenia.media.reader.net.authenticator.TokenAuthenticator;
import se.synenia.media.reader.utils.Preferences;

/**
 * The README's example, run with: mvn -B test -Dtest=ReaderExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderExample {

  @Test
  public void run() throws Exception {
    // Both settings must come first because the thumbnail URL and its headers are built from them.
    Preferences.setToken("example-token");
    SyneniaContentApi.setMediaHost("https://media.example.se");
    GlideUrl thumbnail = GlideUtils.getIssueThumbnailUrlWithHeaders(new IssueInfo(12, new Media("abc123")));
    System.out.println("thumbnail: " + thumbnail.toStringUrl() + " headers: " + thumbnail.getHeaders());
    // false means no background-call header is sent, as AuthenticatorTest checks.
    System.out.println("server received: " + LocalJsonRpcServer.send(new TokenAuthenticator(Preferences.getToken(), false)).entrySet());
  }
}
