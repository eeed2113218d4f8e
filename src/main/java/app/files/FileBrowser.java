/*
 * Lists, searches and unpacks files on external storage, turning each hit into an AppInfo record
 * whose path is relative to the storage root. The recursive walkers searchRecursive, searchExact
 * and findPhotosTakenOn add to the shared results list, which these methods never clear, so one
 * instance collects hits across calls. listDocuments returns a new list instead. scanMediaFolder
 * and collectFiles run on background threads and overwrite the shared currentName, breadcrumb,
 * crumbs and currentPath fields. Callbacks run on whichever thread did the work.
 */
package app.files;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.room.AppDatabase;

import app.media.model.AppInfo;
import app.media.model.IdEntity;
import app.media.model.NamedValue;
import app.media.model.UsageRecord;
import app.store.dao.FileLocalNotificationDao;
import app.store.dao.ZipLocalNotificationDao;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileBrowser{
    public ListingCallback callback;
    public String rootPath = ""+Environment.getExternalStorageDirectory();
    public String currentName;
    public String currentPath;
    public String breadcrumb;

    public ArrayList<AppInfo> results = new ArrayList<>();
    public ArrayList<NamedValue> crumbs = new ArrayList<>();

    /**
     * Gives this browser and all listing options to a DirectoryScanner that runs on a new thread.
     * The callback is stored before the thread starts.
     */
    public FileBrowser(String path, ListingCallback callback, boolean listSongs,boolean unsupported,boolean downloads,String fileName) {
        this.callback = callback;

        final DirectoryScanner directoryScanner = new DirectoryScanner(this,path,listSongs,unsupported,downloads,fileName);
        new Thread(directoryScanner).start();

    }
    public FileBrowser(){}

    public FileBrowser(String path) {
        results = new ArrayList<>();
    }

    /**
     * Lists only the files directly inside the public Downloads folder and skips its subfolders.
     * The list goes to the callback on the calling thread. Relative paths are cut at rootPath's
     * length plus one, which requires Downloads to lie under the storage root.
     */
    public static void listDownloads(ResultCallback callback){
        String rootPath = ""+Environment.getExternalStorageDirectory();

        File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        ArrayList<AppInfo>list = new ArrayList<>();
        if(downloadsDirectory.listFiles()!=null) {
            for (File download : downloadsDirectory.listFiles()) {
                if (!download.isDirectory()) {
                    String name = download.getName();
                    String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(download).toString());
                    long duration = 0L;
                    String height = null;
                    // Duration stays 0 when the file is not mp3 or m4a, or when extraction throws.
                    // For example, a missing duration key makes Long.parseLong receive null and
                    // throw.
                    try{
                        if(extension.equals("mp3")||extension.equals("m4a")){
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(download.getPath());
                            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        }}
                    catch(RuntimeException ignore){
                        //unsupported format
                    }

                    if(extension.equals("mp4")||extension.equals("webm")||extension.equals("3gpp")){
                        try {
                            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(download.getPath());
                            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        }catch (RuntimeException ignore){

                        }                    }

                    long lastModified = download.lastModified();
                    String fullPath = download.getPath();
                    String path = download.getPath().substring(rootPath.length()+1);
                    long size = download.length();

                    list.add(new AppInfo(name, lastModified, fullPath, path, extension, size,duration,height));
                }
            }
        }

        callback.prepareItems(list);

    }

    /**
     * Walks path recursively and sends one media-scanner broadcast per file. Each subfolder is
     * handled by a nested call that starts its own thread, so folders are processed concurrently.
     * The shared navigation fields end up holding whatever the last thread wrote.
     */
    public void scanMediaFolder(Context context,String path){
        final Runnable searchRunnable = new Runnable() {
            @Override
            public void run() {
                File currentDirectory = new File(path);
                File[] files = currentDirectory.listFiles();

                currentName = lastSegment(path);
                breadcrumb = formatBreadcrumb(currentDirectory.getPath().substring(rootPath.length()), path);
                crumbs = buildBreadcrumbs(currentDirectory);
                currentPath = Environment.getExternalStorageDirectory()+"/"+path;

                if(files==null){
                    return;}
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isDirectory()) {
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.parse("file://" + files[i].getPath()));
                        context.sendBroadcast(intent);

                    } else {
                        scanMediaFolder(context,path + "/" + files[i].getName());
                    }
                }
            }
        };
        new Thread(searchRunnable).start();
    }

    /**
     * Runs a substring search starting two levels above the storage root. searchRecursive replaces
     * any directory outside rootPath with the storage root's own listing, so the walk in effect
     * starts at the storage root. Returns the shared results list, which still holds hits from
     * earlier calls.
     */
    public ArrayList<AppInfo> search(String query) {
        searchRecursive(new File(Environment.getExternalStorageDirectory().getParentFile().getParentFile() + "/"), query);
        return results;
    }

    /**
     * Works like searchRecursive but matches whole names, ignoring case, and rejects queries of
     * one character or fewer. So "a" returns at once, while "ab" matches only files or folders
     * named ab, AB, Ab and so on.
     */
    public final void searchExact(File directory,String query) {
        File[] files;
        // A directory outside rootPath is replaced by the storage root's listing, so the substring
        // at rootPath.length()+1 below always has a root prefix to remove.
        if(!directory.getPath().startsWith(rootPath)){
            files = Environment.getExternalStorageDirectory().listFiles();
        }else {
            files = directory.listFiles();
        }
        // The query check runs after listing, so an empty, single-space or single-character query
        // reads the directory but adds nothing.
        if(query.equals("")||query.equals(" ")|| query.length()<=1){
            return;
        }
        if(files==null){
            return;}
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {

                if(files[i].getName().toLowerCase().equals(query.toLowerCase())){

                    String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(files[i]).toString());
                    String name = files[i].getName();
                    long lastModified = files[i].lastModified();
                    String fullPath = files[i].getPath();
                    String path = files[i].getPath().substring(rootPath.length()+1);
                    long size = files[i].length();
                    AppInfo result;

                    long duration = getAudioDuration(extension, files[i]);
                    String height = getVideoHeight(extension, files[i]);
                    result = new AppInfo(name, lastModified, fullPath, path, extension, size,duration,height);

                    // The contains check relies on AppInfo's equals, so duplicates are dropped
                    // only as far as that equals recognizes them.
                    if(!results.contains(result)){
                        results.add(result);
                    }
                }
            }else{
                if(files[i].getName().toLowerCase().equals(query.toLowerCase())){

                    String extension = "folder";
                    String name = files[i].getName();
                    Long lastModified = files[i].lastModified();
                    String fullPath = files[i].getPath();
                    String path = files[i].getPath().substring(rootPath.length()+1);
                    Long size = 0L;

                    AppInfo result;

                    result = new AppInfo(name, lastModified, fullPath, path, extension, size,0L,null);

                    if(!results.contains(result)){
                        results.add(result);
                    }
                }
                // Recursion happens for every folder, whether or not its name matched, so the
                // whole tree below is searched.
                searchExact(files[i],query);

            }
        }
    }

    /**
     * Matches names as substrings, ignoring case: "mus" matches Music, MUSIC.mp3 and a folder
     * named Museum. Only an empty or single-space query is rejected, so a single character is
     * enough.
     */
    public final void searchRecursive(File directory,String query) {
        File[] files;
        if(!directory.getPath().startsWith(rootPath)){
            files = Environment.getExternalStorageDirectory().listFiles();
        }else {
            files = directory.listFiles();
        }
        if(query.equals("")||query.equals(" ")|| query.length()<1){
            return;
        }
        if(files==null){
            return;}
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {

                if(files[i].getName().toLowerCase().contains(query.toLowerCase())){

                    String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(files[i]).toString());
                    String name = files[i].getName();
                    long lastModified = files[i].lastModified();
                    String fullPath = files[i].getPath();
                    String path = files[i].getPath().substring(rootPath.length()+1);
                    long size = files[i].length();
                    AppInfo result;
                    // Metadata is read only for matched files. For non-media extensions these
                    // calls return 0 and null without opening the file.
                    long duration = getAudioDuration(extension, files[i]);
                    String height = getVideoHeight(extension, files[i]);
                    result = new AppInfo(name, lastModified, fullPath, path, extension, size,duration,height);

                    if(!results.contains(result)){
                        results.add(result);
                    }
                    }
                }else{
                if(files[i].getName().toLowerCase().contains(query.toLowerCase())){

                String extension = "folder";
                String name = files[i].getName();
                Long lastModified = files[i].lastModified();
                String fullPath = files[i].getPath();
                String path = files[i].getPath().substring(rootPath.length()+1);
                Long size = 0L;

                AppInfo result;

                result = new AppInfo(name, lastModified, fullPath, path, extension, size,0L,null);

                if(!results.contains(result)){
                results.add(result);
                }
                }
                    searchRecursive(files[i],query);

                }
                }
        }

    // Strips the characters ' ! * ~ from the file name and renames the file
    public final void removeSpecialCharacters(File file) {
        // Example: Docs/it's!.txt becomes Docs/its.txt. The folder prefix is the old path minus
        // the old name, with the trailing separator kept.
        String name = file.getName();
        if (file.getName().contains("'") || file.getName().contains("!") || file.getName().contains("*")
                || file.getName().contains("~")) {
            String cleanName = name.replace("'", "").replace("!", "").replace("*", "").replace("~", "");
            new File(file.getPath())
                    .renameTo(new File(file.getPath().substring(0, file.getPath().length() - file.getName().length())
                    + cleanName));
        }
    }

    /**
     * Reads the duration only for mp3 and m4a. Any other extension, or any runtime failure in
     * MediaMetadataRetriever or in parsing its text, yields 0.
     */
    public final long getAudioDuration(String extension,File file){
        long duration = 0L;
        try{
            if(extension.equals("mp3")||extension.equals("m4a")){
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getPath());
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    }}
        catch(RuntimeException ignore){
            //unsupported format
        }
        return duration;
    }

    /**
     * Returns the height as the retriever's text. It returns null for extensions other than mp4,
     * webm and 3gpp, and when extraction throws.
     */
    public final String getVideoHeight(String extension,File file){
        String height = null;
        if (extension.equals("mp4")||extension.equals("webm")||extension.equals("3gpp")) {
            try {
                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getPath());
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } catch (RuntimeException ignore) {
            }
        }
        return height;
    }

    /**
     * Records an extracted archive name in two tables. A non-null name seen for the first time
     * gets a UsageRecord under a random int id, and the same id goes to
     * LocalNotificationScheduler, so the stored row and the scheduled notification share it. The
     * second table gets an IdEntity only when none exists for the name. All database calls run on
     * the calling thread.
     */
    public final void saveToDatabase(String name, Context context){
        final AppDatabase database = App.instance.getDatabase();

        final FileLocalNotificationDao fileLocalNotificationDao;
        fileLocalNotificationDao = database.fileLocalNotificationDao();

        // The empty branch means nothing is inserted or scheduled when the name is null or already
        // recorded.
        if(name == null||fileLocalNotificationDao.getByFileName(name)!=null){
        }else {

            int randomId = new Random().nextInt();

            fileLocalNotificationDao.insert(new UsageRecord(name,126712,randomId,1L));

            LocalNotificationScheduler ns = new LocalNotificationScheduler(context,randomId);
            ns.scheduleNotification(ns.context,true,126712,name,1L);
        }

        final ZipLocalNotificationDao localNotificationDao = database.zipLocalNotificationDao();

        if(localNotificationDao.getByFileName(name)!=null){

        }else{
            IdEntity note = new IdEntity(name);
            localNotificationDao.insert(note);
        }

    }

    // Collects images modified on the same day and month one year before the given time
    public final void findPhotosTakenOn(File directory, Long timestamp) {
        // The date parts, like the file dates below, come from the default time zone, so files
        // match by local calendar day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


        if(!directory.getPath().startsWith(rootPath)){
            directory = Environment.getExternalStorageDirectory();}

        File[] files = directory.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {
                    findPhotosTakenOn(files[i], timestamp);
                } else {
                    String format = MimeTypeMap.getFileExtensionFromUrl(files[i].getPath());

                    if (format.equals("png") || format.equals("jpeg")||format.equals("jpg")) {

                        Calendar fileCal = Calendar.getInstance();
                        fileCal.setTimeInMillis(files[i].lastModified());
                        int fileDayOfMonth = fileCal.get(Calendar.DAY_OF_MONTH);
                        int fileMonth = fileCal.get(Calendar.MONTH);
                        int fileYear = fileCal.get(Calendar.YEAR);

                        // Matches the same day and month exactly one calendar year earlier. A
                        // timestamp on day 10 of month index 5 in year Y matches files modified on
                        // day 10 of month index 5 in year Y-1. A timestamp on day 29 of month
                        // index 1 never matches, because the year before it has no such day.
                        if (fileDayOfMonth == dayOfMonth && fileMonth == month && fileYear == year - 1) {
                            String name = files[i].getName();
                            Long lastModified = files[i].lastModified();
                            String fullPath = files[i].getPath();
                            String path = files[i].getPath().substring(rootPath.length() + 1);
                            Long size = 0L;
                            AppInfo result = new AppInfo(name, lastModified, fullPath, path, "none", size, 0L,null);

                            if (!results.contains(result)) {
                                results.add(result);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls listDocuments on a folder two levels above the storage root, which listDocuments swaps
     * for the storage root, then calls back on the current thread. listAllFilesAsync moves this
     * work to a new thread.
     */
    public void listAllFiles(ResultCallback callback){
        ArrayList<AppInfo>documents = listDocuments(Environment.getExternalStorageDirectory().getParentFile().getParentFile());
        callback.prepareItems(documents);
    }

    public interface ListingCallback {
        void onListed(final ArrayList<AppInfo> items,
                      boolean listSongs,
                      String currentName,
                      String breadcrumb,
                      String currentPath,
                      boolean unsupported,
                      boolean downloads,
                      String fileName,
                      String relativePath,
                      ArrayList<NamedValue> crumbs);

    }

    public interface ResultCallback{
        void prepareItems(ArrayList<AppInfo> docList);
    }

    /**
     * Receives the list that was passed to collectFiles, now filled, plus the action, file info
     * and position passed through unchanged.
     */
    public interface ScanCallback {
        void onCollected(List<String> filesPaths, String action, AppInfo fileInfo,int position);
    }

    /**
     * Appends the absolute path of every file below path to filesPaths, which is added to and
     * never cleared. Nested calls get a null callback, so only the outermost call reports. Like
     * scanMediaFolder, every level overwrites currentName, breadcrumb, crumbs and currentPath.
     */
    public void collectFiles(final List<String> filesPaths,final String path, final String action, final AppInfo fileInfo,int position,ScanCallback scanCallback) {

        final Runnable searchRunnable = new Runnable() {
            @Override
            public void run() {
                File currentDirectory = new File(path);
                File[] files = currentDirectory.listFiles();

                currentName = lastSegment(path);
                breadcrumb = formatBreadcrumb(currentDirectory.getPath().substring(rootPath.length()), path);
                crumbs = buildBreadcrumbs(currentDirectory);
                currentPath = Environment.getExternalStorageDirectory()+"/"+path;

                if(files==null){
                    return;}
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isDirectory()) {
                        filesPaths.add(files[i].getPath());
                    } else {
                        collectFiles(filesPaths, path + "/" + files[i].getName(), action, fileInfo,position,null);
                    }
                }
                if(scanCallback !=null){
                    scanCallback.onCollected(filesPaths, action, fileInfo,position);
                }
            }
        };
        // the subfolders are collected on the thread of the first call, which then calls back once
        if (scanCallback != null) {
            new Thread(searchRunnable).start();
        } else {
            searchRunnable.run();
        }
    }

    public void listAllFilesAsync(ResultCallback callback){
        final Runnable searchRunnable = new Runnable() {
            @Override
            public void run() {
                listAllFiles(callback);
            }
        };
        new Thread(searchRunnable).start();
    }

    /**
     * Recursively gathers office and text documents into a new list per call, and merges each
     * subfolder's list into the caller's. Matching uses contains, so docx and xlsx are caught by
     * doc and xls. A file with no extension is skipped, because the empty string contains none of
     * these.
     */
    public ArrayList<AppInfo> listDocuments(File directory){
        File[] files;
        if(!directory.getPath().startsWith(rootPath)){
            files = Environment.getExternalStorageDirectory().listFiles();
        }else {
            files = directory.listFiles();
        }
        ArrayList<AppInfo> results = new ArrayList<>();
        if(files==null||files.length==0){
            return results;}

        for (int i = 0; i < files.length; i++) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(files[i]).toString());
            if (files[i].isDirectory()) {
                results.addAll(listDocuments(files[i]));

            }else{
                if(extension.contains("pdf")||extension.contains("doc")||extension.contains("docx")||
                        extension.contains("xls")||extension.contains("xlsx")
                        ||extension.contains("txt")||extension.contains("ppt")||extension.contains("pptx")){


                    String name = files[i].getName();
                    long lastModified = files[i].lastModified();
                    String fullPath = files[i].getPath();
                    String path = files[i].getPath().substring(rootPath.length()+1);
                    long size = files[i].length();
                    // None of the document extensions is a media extension, so these calls always
                    // give 0 and null.
                    long duration = getAudioDuration(extension, files[i]);
                    String height = getVideoHeight(extension, files[i]);
                    results.add(new AppInfo(name, lastModified, fullPath, path, extension, size,duration,height));
                }            }
        }

        return results;
    }

    /**
     * Produces HOME followed by one crumb per folder from the storage root down. For
     * rootPath/Music/Rock the result is HOME (empty path), MUSIC (Music), ROCK (Music/Rock). It
     * rebuilds the shared crumbs field in place, and the method is synchronized, so concurrent
     * calls on one browser run one at a time. At the storage root itself it returns a new empty
     * list.
     */
    public final synchronized ArrayList<NamedValue> buildBreadcrumbs(File currentDirectory) {
        String rootPath = ""+Environment.getExternalStorageDirectory();
        crumbs = new ArrayList<>();

        String currentPath = currentDirectory.getPath().substring(rootPath.length());

        if(!currentPath.equals("")){
            addBreadcrumbs(currentDirectory,rootPath);
            Collections.reverse(crumbs);
            crumbs.add(0,new NamedValue("HOME",""));

        }else{
            return new ArrayList<>();

        }

        return crumbs;
    }

    /**
     * Extracts zipFile and returns the name to record: the created folder's name, or, when
     * extracting straight into Downloads, the name of the first entry kept. Returns an empty
     * string when the archive does not exist, or when extraction fails and no app can open the
     * archive. An error opening the archive goes to the caller.
     */
    public String unzipFile(File zipFile, File destination, Context context) throws IOException {
        String name;
        File file;
        if(destination.equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))){
            file = new File(destination+"");
            name = "";
        }else {
            // Other destinations get a folder named after the archive minus its last four
            // characters, so photos.zip extracts into photos. A name of four characters or fewer
            // is used whole.
            file = new File(destination + "/" + (zipFile.getName().length() > 4 ? zipFile.getName().substring(0, zipFile.getName().length() - 4) : zipFile.getName()));
            name = file.getName();
        }
        if(!file.exists()){
            file.mkdir();

        }

        if(zipFile.exists()) {
            ZipInputStream zin;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                // From API level 24 on, entry names are decoded as CP866 instead of the default
                // UTF-8.
                Charset charset = Charset.forName("CP866");

                zin= new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)),charset);
            }else{
                zin= new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            }
                try {
                    ZipEntry ze;
                    int size;
                    byte[] buffer = new byte[8 * 1024];
                    String basePath = file.getCanonicalPath();

                    while ((ze = zin.getNextEntry()) != null) {
                        File outputFile = new File(file, ze.getName());
                        String outputPath = outputFile.getCanonicalPath();
                        // Entries whose canonical path leaves the target folder, such as
                        // ../outside.txt, are skipped, so nothing is written outside it.
                        if (!outputPath.equals(basePath) && !outputPath.startsWith(basePath + File.separator)) {
                            continue;
                        }
                        // In the Downloads case name starts empty, so the first kept entry sets
                        // it: docs/a.txt gives a.txt.
                        if (name.equals("")){
                            name = outputFile.getName();
                        }

                        File outPutFolder;
                        if (ze.isDirectory()) {
                            outPutFolder = outputFile;
                        } else {
                            outPutFolder = outputFile.getParentFile();
                        }

                        // Parent folders are created for every entry, because an archive need not
                        // list a folder before the files inside it.
                        if (!outPutFolder.isDirectory() && !outPutFolder.mkdirs()) {
                            throw new FileNotFoundException("Failed to ensure directory: " +
                                    outPutFolder.getAbsolutePath());
                        }

                        if (ze.isDirectory()) {
                            continue;
                        }
                        FileOutputStream fout = new FileOutputStream(outputFile);
                        try {
                            while ((size = zin.read(buffer)) != -1) {
                                fout.write(buffer, 0, size);
                            }
                        } finally {
                            fout.close();
                        }
                    }
                    // Reached only when every entry was written without an exception.
                    saveToDatabase(name,context);

                } catch (Exception e) {
                    File selectedFile = new File(zipFile.getPath());
                    Uri uri = FileProvider.getUriForFile(context, "com.rensaren.files.provider", selectedFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(context, "com.rensaren.files.provider", selectedFile),
                            "application/x-wav");


                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
                        name = "";
                    }
                }finally {
                    zin.close();
                }
            return name;
            }
        return "";
    }

    /**
     * Precondition: currentDirectory lies strictly below rootPath. Adds the upper-cased folder
     * name with its root-relative path, then recurses into the parent until the parent is rootPath
     * itself, which gives crumbs ordered from leaf to root.
     */
    public final void addBreadcrumbs(File currentDirectory,String rootPath) {
        String name = currentDirectory.getName().toUpperCase();
        String path = currentDirectory.getPath();
        String breadcrumbPath = path.substring(rootPath.length() + 1);

        NamedValue crumb =new NamedValue(name,breadcrumbPath);
        crumbs.add(crumb);
        String parent = currentDirectory.getParent();
        currentDirectory = new File(parent);
        if(!currentDirectory.getPath().equals(rootPath)){
            addBreadcrumbs(currentDirectory,rootPath);
        }
    }

    /**
     * Turns a root-relative path with a leading slash into display text: /Music/Rock gives HOME >
     * MUSIC > ROCK. If either argument is empty it returns null, so the root folder has no
     * breadcrumb text.
     */
    public final String formatBreadcrumb(String path, String currentPath) {
        if (currentPath.equals("") || path.equals("")) {
            return null;
        } else {
            int length = path.length();
            String substring = path.substring(1, length);
            String s = substring.replace("/", " > ").toUpperCase();
            return "HOME" + " > " + s;
        }
    }

    /**
     * Returns the text after the last slash: Music/Rock gives Rock, Music gives Music, and Music/
     * gives an empty string. An empty path gives null.
     */
    public final String lastSegment(String path) {
        if(path.equals("")){
            return null;
        }else{
            int i = path.length();
            int j = i;

            while(j > 0 && !path.substring(j - 1, j).equals("/")) {
                --j;
            }

            return path.substring(i - (i - j));
        }
    }
}
