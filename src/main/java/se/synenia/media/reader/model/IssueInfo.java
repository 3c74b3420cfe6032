/*
 * Adds an immutable thumbnail Media to a title id, so the thumbnail URL helpers can take the issue
 * alone.
 */
package se.synenia.media.reader.model;

/**
 * An issue with its thumbnail.
 */
public class IssueInfo extends IssueIdentifier {

  private final Media thumbnail;

  public IssueInfo(int titleId, Media thumbnail){
    super(titleId);
    this.thumbnail = thumbnail;
  }

  public Media getThumbnail(){
    return thumbnail;
  }
}
