/*
 * Model for one trending section: its videos, a title, a count and paging data such as the next
 * page token. All members are plain getters and setters except setItemYoutubeVideoList, which
 * appends to the held list once one is set.
 */
package com.melvavel.android.ui.activities.youtube.trending;

import com.melvavel.android.ui.activities.youtube.PageInfo;
import com.melvavel.android.ui.activities.youtube.trending.models.ItemYoutubeVideo;

import java.util.List;

public class VerticalItemYoutubeVideo {

  List<ItemYoutubeVideo> itemYoutubeVideoList;

  String kind;

  String etag;

  String nextPageToken;

  PageInfo pageInfo;

  String tittle;

  String count;

  public String getCount() {
    return count;
  }

  public String getEtag() {
    return etag;
  }

  public List<ItemYoutubeVideo> getItemYoutubeVideoList() {
    return itemYoutubeVideoList;
  }

  public String getKind() {
    return kind;
  }

  public String getNextPageToken() {
    return nextPageToken;
  }

  public PageInfo getPageInfo() {
    return pageInfo;
  }

  public String getTittle() {
    return tittle;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public void setEtag(String etag) {
    this.etag = etag;
  }

  public void setItemYoutubeVideoList(
      List<ItemYoutubeVideo> itemYoutubeVideoList) {
    // The first call keeps the given list itself and later calls add into it, so that first list
    // is modified and must support addAll; a null argument on a later call throws.
    if ( this.itemYoutubeVideoList != null )
    {
      this.itemYoutubeVideoList.addAll( itemYoutubeVideoList );
    }
    else
    {
      this.itemYoutubeVideoList = itemYoutubeVideoList;
    }
  }

  public void setKind(String kind) {
    this.kind = kind;
  }

  public void setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
  }

  public void setPageInfo(PageInfo pageInfo) {
    this.pageInfo = pageInfo;
  }

  public void setTittle(String tittle) {
    this.tittle = tittle;
  }
}
