/*
 * Helpers shared by the file lists: three MediaStore queries turn the external video, image and
 * audio tables into AppInfo lists, and lookups map a lowercase extension to an icon resource, a
 * MIME type or a media check. A final helper builds a localized copy or move label. The queries
 * strip rootPath from each path to fill the relative path, and loadThumbnail relies on getMimeType
 * to decide how a row's thumbnail, play icon and overlay appear. Apart from rootPath, no state is
 * kept between calls.
 */
package app.files;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rensaren.files.R;

import app.media.model.AppInfo;
import app.media.model.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class FileUtils {
    /**
     * Absolute path of external storage, read once when the object is built; the list methods test
     * paths against it plus a slash to derive relative paths.
     */
    public String rootPath = Environment.getExternalStorageDirectory() + "";

    /**
     * Matching is exact and case-sensitive, so "MP3" or "jpeg" fall through to the generic icon,
     * and a null extension throws NullPointerException from the string switch.
     */
    public int getIconRes(String extension) {

        int drawableId = R.drawable.ic_other_files;
        switch (extension) {

            case "folder":
                drawableId = R.drawable.ic_folder;

                break;
            case "mp3":
            case "m4a":
            case "mpeg":
            case "ogg":
            case "mid":
            case "midi":
                drawableId = R.drawable.ic_audio;

                break;
            case "mp4":
            case "webm":
            case "3gpp":
            case "3gp":
                drawableId = R.drawable.ic_video;

                break;
            case "png":
            case "jpg":
                drawableId = R.drawable.ic_image;

                break;
            case "pdf":

                drawableId = R.drawable.ic_pdf;
                break;
            case "docx":
            case "doc":
                drawableId = R.drawable.ic_text;
                break;
            case "xls":
            case "xlsx":
                drawableId = R.drawable.ic_excel;
                break;
            case "ppt":
            case "pot":
            case "pps":
            case "ppa":
            case "pptx":
                drawableId = R.drawable.ic_powerpoint;
                break;
            case "zip":
            case "rar":
                drawableId = R.drawable.ic_zip;
                break;
        }

        return drawableId;
    }

    /**
     * True only for the exact lowercase extensions listed, which mix audio, video, archive, PDF
     * and image types; a null extension throws.
     */
    public boolean isDocument(AppInfo meData) {
        return meData.extension.equals("mp4") ||
                meData.extension.equals("webm") ||
                meData.extension.equals("3gp") ||
                meData.extension.equals("mp3") ||
                meData.extension.equals("m4a") ||
                meData.extension.equals("mpeg") ||
                meData.extension.equals("ogg") ||
                meData.extension.equals("mid") ||
                meData.extension.equals("midi") ||
                meData.extension.equals("rar") ||
                meData.extension.equals("tar") ||
                meData.extension.equals("zip") ||
                meData.extension.equals("pdf") ||
                meData.extension.equals("png") ||
                meData.extension.equals("jpg") ||
                meData.extension.equals("jpeg");

    }


    /**
     * Duplicates are dropped as far as AppInfo equality decides, and the HashSet leaves the
     * returned order unspecified.
     */
    public ArrayList<AppInfo> listVideos(Context context) {//lists all videos in stores
        Set<AppInfo> meList = new HashSet<>();

        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        try {
            if (cursor == null) return new ArrayList<>();
            // On an empty table moveToFirst returns false and the first getString throws, which
            // the catch below turns into an empty result.
            cursor.moveToFirst();

            do {

                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                // MediaStore keeps DATE_MODIFIED in seconds; multiplying by 1000 gives
                // milliseconds, e.g. 5 becomes 5000.
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)) * 1000;
                String uri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // A path /storage/emulated/0/Movies/a.mp4 under the root /storage/emulated/0 gives
                // Movies/a.mp4, and paths outside the root are kept whole.
                String pathRel = uri.startsWith(rootPath + "/") ? uri.substring(rootPath.length()+1) : uri;
                // The MIME subtype becomes the extension, e.g. video/mp4 gives mp4.
                String simpleName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)).split("/")[1];
                // Matroska files are labelled webm, so getMimeType and getIconRes treat them as
                // video.
                if(simpleName.equals("x-matroska")) simpleName = "webm";
                // The Audio SIZE constant names the same column as the Video one, since both come
                // from MediaStore.MediaColumns.
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                // Only the top-level type, e.g. video, is kept as the mime type.
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)).split("/")[0];
                AppInfo data = new AppInfo(name, date, uri, pathRel, simpleName, size, 0, "", mimeType);
                meList.add(data);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // Any failure, such as a null MIME type reaching split, ends the loop but keeps the
            // rows already collected.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return new ArrayList<>(meList);
    }

    /**
     * Maps the upper-case code held in artist to a dotted lowercase extension, e.g. 3GP gives
     * .3gpp. Any other code gives null, and a null artist throws.
     */
    public String getExtension(MediaFile meData){
        String extension = meData.artist;
        switch (extension) {
            case "3GP":
                extension = ".3gpp";

                break;
            case "MP3":
                extension = ".mp3";

                break;
            case "JPG":
                extension = ".jpg";

                break;
                case "MP4":
                    extension = ".mp4";

                break;
                case "WEBM":
                    extension = ".webm";

                break;
            default:
                extension = null;
                break;
        }
        
        
        return extension;
    }

    /**
     * Decides each row from getMimeType: a video row shows the play and overlay views, widens the
     * thumbnail and loads it with Glide. Rows that match neither checked type have play and
     * overlay hidden.
     */
    public void loadThumbnail(ImageView iv, ArrayList<AppInfo> listAll, int position, ImageView play, ImageView overlay, Context context) {
        if (getMimeType(listAll.get(position)).equals("video/*")||getMimeType(listAll.get(position)).equals("document/*")) {
            play.setVisibility(View.VISIBLE);
            if(getMimeType(listAll.get(position)).equals("video/*")) {

                // 44dp converted to pixels for the current density, e.g. 132 at density 3.0; the
                // cast drops any fraction.
                iv.getLayoutParams().width = (int) (TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        44,
                        context.getResources().getDisplayMetrics()
                ));
                // The width was changed on the existing layout params, so a layout pass is
                // requested for it to take effect.
                iv.requestLayout();
                overlay.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(listAll.get(position).path)
                        .centerCrop()
                        .into(iv);
            }else{
                File file = new File(listAll.get(position).path);
                Glide.with(context)
                        .load(file)
                        .centerCrop()
                        .into(iv);
            }


        } else {
            play.setVisibility(View.GONE);

            overlay.setVisibility(View.GONE);
        }

    }
    public boolean isMp3(MediaFile meData){
        // Calling equals on the constant makes a null from getExtension give false instead of
        // throwing.
        return ".mp3".equals(getExtension(meData));
    }

    public ArrayList<AppInfo> listImages(Context context) {

        // Follows the same query pattern as listVideos against the image table, but without the
        // matroska rename or a top-level mime type, so AppInfo is built with eight arguments.
        Set<AppInfo> meList = new HashSet<>();

        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        try {
            if(cursor==null)return new ArrayList<>();
            cursor.moveToFirst();

            do {

                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000;
                String uri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String pathRel = uri.startsWith(rootPath + "/") ? uri.substring(rootPath.length()+1) : uri;
                String simpleName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)).split("/")[1];
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));

                AppInfo data = new AppInfo(name, date, uri, pathRel, simpleName, size, 0, "");
                meList.add(data);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return new ArrayList<>(meList);

    }


    public String getMimeType(AppInfo data) {
        String mimeType;

        String simpleName = data.extension ;
        switch (simpleName) {
            default:
                mimeType = "application/*";
                break;
            case "mp3":
            case "m4a":
            case "mpeg":
            case "ogg":
            case "mid":
            case "midi":

                mimeType = "audio/*";

                break;
            case "mp4":
            case "webm":
            case "3gpp":
            case "3gp":
                mimeType = "video/*";

                break;
            case "pdf":
                mimeType = "application/pdf";
                break;
            case "docx":
                mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case "doc":
                mimeType = "application/msword";
                break;
            case "txt":
                mimeType = "text/plain";
                break;
            case "png":
            case "jpg":
            case "jpeg":
                mimeType = "image/*";

                break;
            case "xls":
                mimeType = "application/vnd.ms-excel";
                break;
            case "xlsx":
                mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            case "ppt":
            case "pot":
            case "pps":
            case "ppa":
                mimeType = "application/vnd.ms-powerpoint";
                break;
            case "pptx":
                mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
            case "zip":
                mimeType = "application/zip";
                break;
            case "rar":
                mimeType = "application/x-rar-compressed";
                break;
        }

        return mimeType;
    }

    public ArrayList<AppInfo> listAudio(Context context) {//list audio files

        Set<AppInfo> meList = new HashSet<>();

        String[] projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        try {
            if (cursor==null)return new ArrayList<>();
            cursor.moveToFirst();

            do {
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)) * 1000;
                String uri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String pathRel = uri.startsWith(rootPath + "/") ? uri.substring(rootPath.length()+1) : uri;
                // simpleName starts as the full MIME type so that audio/mp4 can be recognised
                // before the subtype is taken.
                String simpleName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)).split("/")[0];
                if (simpleName.equals("audio/mp4")) simpleName = "m4a";
                else simpleName = simpleName.split("/")[1];
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                // DURATION is in milliseconds, unlike listVideos and listImages, which pass 0.
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

                AppInfo data = new AppInfo(name, date, uri, pathRel, simpleName, size, duration, "", mimeType);
                meList.add(data);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return new ArrayList<>(meList);
    }

    /**
     * Builds a copy or move label around a shortened name, in Russian when the default locale's
     * string contains "ru", e.g. ru_RU.
     */
    public String getTransferLabel(boolean isCopy, AppInfo data){
        // English labels cut names over 12 characters, so holiday_photos.jpg gives Copy
        // «holiday_phot...» to. Russian labels cut at 9 characters for copy and 8 for move, put
        // the closing quote after the dots and add no trailing word.
        return isCopy ? (Locale.getDefault().toString().contains("ru") ?
                        "Копировать «" + (data.name.length() > 9 ?
                                (data.name.substring(0, 9) + "...»") : (data.name+"»")) :
                        "Copy «" + (data.name.length() > 12 ?
                                (data.name.substring(0, 12) + "...") : (data.name)) + "» to"
        ) :
                (Locale.getDefault().toString().contains("ru") ?
                        "Переместить «" + (data.name.length() > 8 ?
                                (data.name.substring(0, 8) + "...»") : (data.name + "»")) :
                        "Move «" + (data.name.length() > 12 ?
                                (data.name.substring(0, 12) + "...") : (data.name)) + "» to"
                );
    }
}
