package se.synenia.media.reader.net;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

import se.synenia.media.reader.Config;
import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.model.IssueIdentifier;
import se.synenia.media.reader.model.IssueInfo;
import se.synenia.media.reader.model.Media;
import se.synenia.media.reader.utils.Preferences;

import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * Builds media URLs of the form base/media/get/[titleId]/checksum?width=N and the headers needed
 * to fetch them. Every URL builder logs and returns null when the result is not a valid URL.
 */
public class GlideUtils {

  private static final String TAG = "GlideUtils";

  private static final String PARAM_WIDTH = "width";

  /**
   Obtains http headers that is needed to be able to call content service to get protected assets
   such as ie media
   @return Headers that is used when protected assets is queried towards the content api
   */
  public static Headers getHeaders(){
    // Client id and secret are joined by "|" and Base64 encoded. NO_WRAP keeps line breaks out of
    // the header value.
    String clientAuthorization = Base64.encodeToString("CLIENT_ID|CLIENT_SECRET".getBytes(), Base64.NO_WRAP);
    return new LazyHeaders.Builder()
    .addHeader("X-Synenia-Content-Client-Authorize", clientAuthorization)
    .addHeader("Authorization", "Bearer " + Preferences.getToken())
    .addHeader("X-Synenia-Content-Device-Id",  SyneniaReaderApplication.getDeviceUuidString())
    .addHeader("Accept-Encoding", "gzip, deflate")
    .build();
  }

  /**
   Obtains the thumbnail <code>URL</code> for the given <code>IssueInfo</code>.
   @param issueInfo Issue to get thumbnail for.
   @return <code>URL</code> for the issue thumbnail.
   */
  public static URL getIssueThumbnailUrl(IssueInfo issueInfo){
    // 300 is the default width. calculateCacheableWidth uses the same value for a zero width.
    return getIssueThumbnailUrl(issueInfo, 300);
  }

  /**
   Obtains the thumbnail <code>URL</code> for the given <code>IssueInfo</code> and width.
   @param issueInfo Issue to get thumbnail for.
   @param width Max width of the thumbnail
   @return <code>URL</code> for the issue thumbnail, or null if it could not be built.
   */
  public static URL getIssueThumbnailUrl(IssueInfo issueInfo, int width){
    Uri.Builder builder;

    // With a media host, the path is rooted at its "/api/v2/". Without one, the JSON-RPC base URL
    // is used as given.
    String baseUrl = SyneniaContentApi.getMediaHost();
    if(baseUrl != null)
      baseUrl += "/api/v2/";
    else
      baseUrl = Config.baseJsonRpcUrl;

    builder = Uri.parse(baseUrl).buildUpon();
    builder.appendPath("media");
    builder.appendPath("get");
    // -1 marks an issue without a title id, and the segment is then left out. For example,
    // media/get/abc?width=300 is built instead of media/get/12/abc?width=300.
    if(issueInfo.getTitleId() != -1)
      builder.appendPath(Integer.toString(issueInfo.getTitleId()));

    builder.appendPath(issueInfo.getThumbnail().getChecksum());
    // The width is sent as given and is not rounded by calculateCacheableWidth.
    builder.appendQueryParameter(PARAM_WIDTH, Integer.toString(width));

    URL res;
    try {
      res =  new URL(builder.build().toString());
    } catch(MalformedURLException e) {
      res = null;
      Log.e(TAG, e.getMessage(), e);
    }

    return res;
  }

  /**
   Obtains a <code>GlideUrl</code> for the given <code>IssueInfo</code>.
   @param issueInfo Issue to get thumbnail for.
   @return <code>GlideUrl</code> for the issue thumbnail.
   */
  public static GlideUrl getIssueThumbnailUrlWithHeaders(IssueInfo issueInfo){
    return getIssueThumbnailUrlWithHeaders(issueInfo, 300);
  }

  /**
   Obtains a <code>GlideUrl</code> for the given <code>IssueInfo</code> and width.
   @param issueInfo Issue to get thumbnail for.
   @param width Max width of the thumbnail
   @return <code>GlideUrl</code> for the issue thumbnail.
   */
  public static GlideUrl getIssueThumbnailUrlWithHeaders(IssueInfo issueInfo, int width){
    // A null URL is passed on as null instead of being wrapped with headers.
    URL url = getIssueThumbnailUrl(issueInfo, width);
    if(url == null)
      return null;
    return new GlideUrl(url, getHeaders());
  }

  /**
   Calculates a width given as request parameter. The given width is rounded up to the next hundred
   since the backend only supports caching width down to the hundred. So a given width of 340 will
   give a cached asset of width 400.
   @param width Request width
   @return Width filtered down to the cache.
   */
  private static int calculateCacheableWidth(int width){
    // Zero falls back to the 300 default. Otherwise (width + 49) / 100 is rounded half up: 340
    // gives 3.89, so 400; 300 gives 3.49, so 300; 301 gives 3.5, so 400; 1 gives 100.
    if(width == 0) return 300;
    return (int)Math.round((width + 49.0) / 100.0) * 100;
  }

  /**
   Obtains the thumbnail <code>URL</code> for content <code>IssueInfo</code> using width that will
   give the cache hit.
   @param id Issue identifier of the thumbnail media
   @param checksum Content checksum
   @param width Max width of the thumbnail
   @return <code>URL</code> for the issue thumbnail, or null if it could not be built.
   */
  public static URL getThumbnailUrl(IssueIdentifier id, String checksum, int width){
    // Because of the rounding, nearby widths such as 320 and 380 share one URL.
    int thumbNailWidth = calculateCacheableWidth(width);
    Uri.Builder builder;
    String baseUrl = SyneniaContentApi.getMediaHost();
    if(baseUrl != null)
      baseUrl += "/api/v2/";
    else
      baseUrl = Config.baseJsonRpcUrl;
    builder = Uri.parse(baseUrl).buildUpon();
    builder.appendPath("media");
    builder.appendPath("get");
    if(id.getTitleId() != -1)
      builder.appendPath(Integer.toString(id.getTitleId()));

    builder.appendPath(checksum);
    builder.appendQueryParameter(PARAM_WIDTH, Integer.toString(thumbNailWidth));

    URL res;
    try {
      res =  new URL(builder.build().toString());
    } catch(MalformedURLException e) {
      res = null;
      Log.e(TAG, e.getMessage(), e);
    }

    return res;
  }

  /**
   Obtains the thumbnail <code>URL</code> for content <code>IssueInfo</code> using width that will
   give the cache hit.
   @param id Identifier of the <code>IssueInfo</code>
   @param media Media to get thumbnail that should be loaded.
   @param width Max width of the thumbnail
   @return <code>URL</code> for the issue thumbnail.
   */
  public static URL getThumbnailUrl(IssueIdentifier id, Media media, int width){
    // Only the checksum of media is used.
    return getThumbnailUrl(id, media.getChecksum(), width);
  }

  /**
   Obtains a <code>GlideUrl</code> for content <code>IssueInfo</code> using width that will
   give the cache hit.
   @param id Issue identifier of the thumbnail media
   @param checksum Content checksum
   @param width Max width of the thumbnail
   @return <code>GlideUrl</code> for the issue thumbnail.
   */
  public static GlideUrl getThumbnailUrlWithHeaders(IssueIdentifier id, String checksum, int width){
    URL url = getThumbnailUrl(id, checksum, width);
    if(url == null)
      return null;
    return new GlideUrl(url, getHeaders());
  }

  /**
   Obtains a <code>GlideUrl</code> for content <code>IssueInfo</code> using width that will
   give the cache hit.
   @param id Identifier of the <code>IssueInfo</code>
   @param media Media to get thumbnail that should be loaded.
   @param width Max width of the thumbnail
   @return <code>GlideUrl</code> for the issue thumbnail.
   */
  public static GlideUrl getThumbnailUrlWithHeaders(IssueIdentifier id, Media media, int width){
    URL url = getThumbnailUrl(id, media, width);
    if(url == null)
      return null;
    return new GlideUrl(url, getHeaders());
  }

}
