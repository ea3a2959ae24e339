/*
 * Captures the generic type List of YouTubedata so the JSON parser can rebuild the list.
 */
package app.youtube;

import app.json.TypeReference;

import com.h3vod.data.db.YouTubedata;

import java.util.List;

public final class YouTubeDataListType extends TypeReference<List<YouTubedata>> {
}
