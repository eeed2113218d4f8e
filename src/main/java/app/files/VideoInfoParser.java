/*
 * Turns a JSON description of one or more videos into groups of MediaFile variants. A JSON array
 * is split into elements, each parsed by a new parser, and their groups are joined. A JSON object
 * yields one group with a MediaFile for each object in its url array. Values are read with
 * toString, which keeps JSON quotes, and stripQuotes removes them before each MediaFile is built.
 */
package app.files;

import app.media.model.MediaFile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class VideoInfoParser {
    public boolean noAudio;
    public String sourceId;
    public String thumbnail;
    public String duration;
    public String subname;
    public long fileSize;
    public ArrayList<MediaFile> videos = new ArrayList<>();
    public ArrayList<ArrayList<MediaFile>> videoGroups = new ArrayList<>();
    public ArrayList<ArrayList<MediaFile>> videoGroupsCopy = new ArrayList<>();
    public ParseListener listener;

    public VideoInfoParser(ParseListener listener) {
        this.listener = listener;
    }

    /**
     * An object must contain meta with a title, plus a url array. In each variant, url and name
     * are required, while subname, filesize and no_audio are optional. Any other kind of element,
     * such as a string or null, returns the groups unchanged.
     */
    public final ArrayList<ArrayList<MediaFile>> parseVideoList(String json){
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(json);

        // several videos on the page: a group of variants each
        if (jsonElement instanceof JsonArray) {
            for (JsonElement video : jsonElement.getAsJsonArray()) {
                // A new parser per element keeps each video's variants in their own list. Reusing
                // this parser would append every variant to the same videos list.
                videoGroups.addAll(new VideoInfoParser(listener).parseVideoList(video.toString()));
            }
            return videoGroups;
        }

        if(jsonElement.toString().equals("")||(!(jsonElement instanceof JsonObject))){
            return videoGroups;
        }

        JsonObject jsonObject = jsonElement.getAsJsonObject();

        JsonObject meta = jsonObject.get("meta").getAsJsonObject();
        if(jsonObject.get("thumb") != null){
            thumbnail = jsonObject.get("thumb").toString();

        }else{
            thumbnail = "";
        }
        String title = meta.get("title").toString();
        if(meta.get("duration") != null){

            duration = meta.get("duration").toString();
        }else{
            duration = "";
        }
        JsonArray jsonArray = jsonObject.getAsJsonArray("url");

        for(int i=0;i<jsonArray.size();i++){
            if(jsonArray.get(i).isJsonObject()){
                JsonObject videoVariant = jsonArray.get(i).getAsJsonObject();

                String url = videoVariant.get("url").toString();

                String quality = videoVariant.get("name").toString();

                if(videoVariant.toString().contains("subname")){
                subname = videoVariant.get("subname").toString();
                }else{
                    subname = "";
                }

                if(videoVariant.toString().contains("filesize")){
                    // filesize is parsed from the raw JSON text, so a bare number parses directly,
                    // while a quoted number throws NumberFormatException.
                    fileSize =Long.parseLong(videoVariant.get("filesize").toString());
                }else{
                    fileSize = 0L;
                }

                // no_audio counts only when it is present and true.
                if(videoVariant.has("no_audio") && videoVariant.get("no_audio").getAsBoolean()){
                    noAudio = true;
                }else{
                    noAudio = false;
                }

                videos.add(
                        new MediaFile(
                                stripQuotes(url),
                                sourceId,
                                stripQuotes(quality),
                                stripQuotes(subname),
                                noAudio,
                                stripQuotes(title),
                                stripQuotes(thumbnail),
                                fileSize,
                                stripQuotes(duration),false
                        )
                );
            }
        }
        videoGroups.add(videos);
        return videoGroups;
    }

    public final String stripQuotes(String string){
        // Removes the first and last character, so "\"720p\"" becomes 720p. The empty string set
        // for a missing thumbnail, duration or subname is returned unchanged.
        if(!string.equals("")){
            return string.substring(1,string.length()-1);
        }else{
            return string;
        }

    }

    public interface ParseListener{

    }
}
