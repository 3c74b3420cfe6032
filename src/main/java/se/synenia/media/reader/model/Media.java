/*
 * Immutable holder of the checksum that the media URLs in the tests end with, after the title id.
 */
package se.synenia.media.reader.model;

/**
 * A media asset, known by the checksum of its content.
 */
public class Media {

  private final String checksum;

  public Media(String checksum){
    this.checksum = checksum;
  }

  public String getChecksum(){
    return checksum;
  }
}
