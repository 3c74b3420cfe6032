/*
 * Immutable holder of a title id; the URL tests expect -1 to drop the title from media paths.
 */
package se.synenia.media.reader.model;

/**
 * Identifies an issue by its title. A title id of -1 means none.
 */
public class IssueIdentifier {

  private final int titleId;

  public IssueIdentifier(int titleId){
    this.titleId = titleId;
  }

  public int getTitleId(){
    return titleId;
  }
}
