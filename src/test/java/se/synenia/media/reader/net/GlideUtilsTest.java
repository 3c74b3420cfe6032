/*
 * Pins down what GlideUtils builds: auth headers read fresh on each call, and thumbnail URLs made
 * from the media host, an optional title id and a checksum, with widths either passed through or
 * rounded. The media host is a static setting, so each test sets it before building URLs.
 */
package se.synenia.media.reader.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.synenia.media.reader.Config;
import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.model.IssueIdentifier;
import se.synenia.media.reader.model.IssueInfo;
import se.synenia.media.reader.model.Media;
import se.synenia.media.reader.utils.Preferences;

@RunWith(RobolectricTestRunner.class)
public class GlideUtilsTest {

  /**
   * Prefix of every expected URL while the media host is set with a scheme.
   */
  private static final String MEDIA = "https://media.example.se/api/v2/media/get/";

  @Test
  public void headersCarryClientTokenAndDevice() {
    Preferences.setToken("token1");
    Map<String, String> headers = GlideUtils.getHeaders().getHeaders();
    assertEquals("Q0xJRU5UX0lEfENMSUVOVF9TRUNSRVQ=", headers.get("X-Synenia-Content-Client-Authorize"));
    assertEquals("Bearer token1", headers.get("Authorization"));
    assertEquals(SyneniaReaderApplication.getDeviceUuidString(), headers.get("X-Synenia-Content-Device-Id"));
    // The second token shows that the headers are built anew on each call, not cached.
    Preferences.setToken("token2");
    assertEquals("Bearer token2", GlideUtils.getHeaders().getHeaders().get("Authorization"));
  }

  @Test
  public void issueThumbnailUrlSendsWidthAsGiven() {
    SyneniaContentApi.setMediaHost("https://media.example.se");
    IssueInfo issue = new IssueInfo(12, new Media("abc"));
    // Without a width the issue thumbnail uses 300, and 340 stays 340 here, unlike the rounding
    // that getThumbnailUrl does.
    assertEquals(MEDIA + "12/abc?width=300", GlideUtils.getIssueThumbnailUrl(issue).toString());
    GlideUrl glideUrl = GlideUtils.getIssueThumbnailUrlWithHeaders(issue, 340);
    assertEquals(MEDIA + "12/abc?width=340", glideUrl.toStringUrl());
    assertEquals(GlideUtils.getHeaders().getHeaders(), glideUrl.getHeaders());

    // With no host the URL falls back to Config.baseJsonRpcUrl, and title id -1 leaves out the
    // title segment.
    SyneniaContentApi.setMediaHost(null);
    assertEquals(Config.baseJsonRpcUrl + "media/get/abc?width=300",
        GlideUtils.getIssueThumbnailUrlWithHeaders(new IssueInfo(-1, new Media("abc"))).toStringUrl());

    // A host without a scheme makes both builders return null rather than a URL.
    SyneniaContentApi.setMediaHost("media.example.se");
    assertNull(GlideUtils.getIssueThumbnailUrl(issue));
    assertNull(GlideUtils.getIssueThumbnailUrlWithHeaders(issue));
  }

  @Test
  public void thumbnailUrlRoundsWidthForTheCache() {
    SyneniaContentApi.setMediaHost("https://media.example.se");
    IssueIdentifier id = new IssueIdentifier(12);
    // Pairs of requested and expected width: 0 becomes 300, and others round up to the next
    // hundred, so 1 gives 100 and 301 gives 400.
    int[][] widths = {{0, 300}, {1, 100}, {300, 300}, {301, 400}, {340, 400}};
    for (int[] width : widths)
      assertEquals(MEDIA + "12/abc?width=" + width[1], GlideUtils.getThumbnailUrl(id, "abc", width[0]).toString());
    assertEquals(MEDIA + "abc?width=400", GlideUtils.getThumbnailUrl(new IssueIdentifier(-1), new Media("abc"), 340).toString());

    for (GlideUrl glideUrl : new GlideUrl[]{GlideUtils.getThumbnailUrlWithHeaders(id, "abc", 340), GlideUtils.getThumbnailUrlWithHeaders(id, new Media("abc"), 340)}) {
      assertEquals(MEDIA + "12/abc?width=400", glideUrl.toStringUrl());
      assertEquals(GlideUtils.getHeaders().getHeaders(), glideUrl.getHeaders());
    }

    SyneniaContentApi.setMediaHost("media.example.se");
    assertNull(GlideUtils.getThumbnailUrlWithHeaders(id, "abc", 340));
    assertNull(GlideUtils.getThumbnailUrlWithHeaders(id, new Media("abc"), 340));
  }
}
