/*
 * Holds a process-wide media host set by setMediaHost; the URL tests expect null to fall back to
 * Config.baseJsonRpcUrl.
 */
package se.synenia.media.reader.net;

/**
 * Where the content API serves media from.
 */
public class SyneniaContentApi {

  private static String mediaHost;

  /**
   @return The media host, such as https://media.example.se, or null when none is set.
   */
  public static String getMediaHost(){
    return mediaHost;
  }

  public static void setMediaHost(String host){
    mediaHost = host;
  }
}
