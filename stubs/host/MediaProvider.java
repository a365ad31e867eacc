/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric, the app's host
 * here, does not have. The host registers it and fills it by scanning folders of real media files:
 * path, name, size, dates, the bucket from the parent folder, and the duration and size in pixels
 * read from the file's MP4 header. Like the platform's provider on the Android versions the app
 * was written for, a delete removes the file too. A row's file opens through the provider, and an
 * image inserted without a file (MediaStore.Images.Media.insertImage) gets one under Pictures/.
 * Audio files are music (is_music 1); audio playlists and their members are kept in tables of
 * their own, as on those versions. It also plays the media scanner: a file named in a
 * MEDIA_SCANNER_SCAN_FILE broadcast gets its row.
 */
package host;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Locale;

public class MediaProvider extends ContentProvider {

    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_AUDIO = 2;
    public static final int MEDIA_TYPE_VIDEO = 3;

    private static final int FILES = 1;
    private static final int VIDEO = 2;
    private static final int VIDEO_ID = 3;
    private static final int AUDIO = 4;
    private static final int AUDIO_ID = 5;
    private static final int IMAGES = 6;
    private static final int IMAGE_ID = 7;
    private static final int PLAYLISTS = 8;
    private static final int MEMBERS = 9;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/file", FILES);
        MATCHER.addURI("media", "external/video/media", VIDEO);
        MATCHER.addURI("media", "external/video/media/#", VIDEO_ID);
        MATCHER.addURI("media", "external/audio/media", AUDIO);
        MATCHER.addURI("media", "external/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "external/images/media", IMAGES);
        MATCHER.addURI("media", "external/images/media/#", IMAGE_ID);
        MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "external/audio/playlists/#/members", MEMBERS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, _size INTEGER, date_added INTEGER,"
                + " date_modified INTEGER, datetaken INTEGER, mime_type TEXT, media_type INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER, width INTEGER,"
                + " height INTEGER, artist TEXT, album TEXT, is_pending INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE audio_playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " date_added INTEGER, date_modified INTEGER)");
        db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " audio_id INTEGER, playlist_id INTEGER, play_order INTEGER)");
        // The media scanner: a file the app asks it to scan gets its row.
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (new File(intent.getData().getPath()).isFile()) insertFile(new File(intent.getData().getPath()));
            }
        }, filter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, "file"));
        return true;
    }

    private static IntentFilter filter(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        return filter;
    }

    /**
     * Adds every media file under dir, as the media scanner would: the files of a folder that holds
     * a .nomedia marker are kept as plain files (media type 0), not as audio or video.
     */
    public void scan(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        boolean hidden = new File(dir, ".nomedia").exists();
        for (File child : children) {
            if (child.isDirectory()) scan(child);
            else if (hidden) insertPlainFile(child);
            else insertFile(child);
        }
    }

    private void insertPlainFile(File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("title", file.getName());
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("media_type", MEDIA_TYPE_NONE);
        db.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Adds one file; returns its row's uri, or null when it is no media file. */
    public Uri insertFile(File file) {
        String name = file.getName();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
        int mediaType;
        String mime;
        switch (extension) {
            case "mp4": case "m4v": case "3gp": case "mkv": case "webm": case "flv":
                mediaType = MEDIA_TYPE_VIDEO;
                mime = "video/" + extension;
                break;
            case "m4a": case "mp3": case "aac": case "ogg": case "wav":
                mediaType = MEDIA_TYPE_AUDIO;
                mime = "audio/" + extension;
                break;
            case "nomedia":
                mediaType = MEDIA_TYPE_NONE;
                mime = null;
                break;
            default:
                return null;
        }
        File parent = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", mediaType == MEDIA_TYPE_NONE ? name : name.substring(0, name.lastIndexOf('.')));
        values.put("_size", file.length());
        values.put("date_added", System.currentTimeMillis() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("datetaken", file.lastModified());
        values.put("mime_type", mime);
        values.put("media_type", mediaType);
        values.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.US).hashCode());
        values.put("bucket_display_name", parent.getName());
        if (mediaType != MEDIA_TYPE_NONE) {
            long[] header = readMp4Header(file);
            if (header != null) {
                values.put("duration", header[0]);
                if (mediaType == MEDIA_TYPE_VIDEO) {
                    values.put("width", header[1]);
                    values.put("height", header[2]);
                }
            }
            if (mediaType == MEDIA_TYPE_AUDIO) {
                values.put("artist", parent.getName());
                values.put("album", parent.getName());
                values.put("is_music", 1);
            }
        }
        long id = db.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Uri uri = ContentUris.withAppendedId(Uri.parse(mediaType == MEDIA_TYPE_AUDIO
                ? "content://media/external/audio/media" : "content://media/external/video/media"), id);
        notifyChange();
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case PLAYLISTS:
                builder.setTables("audio_playlists");
                break;
            case MEMBERS:
                // a member row is the playlist entry joined with its song's columns
                builder.setTables("audio_playlists_map JOIN files ON files._id = audio_playlists_map.audio_id");
                selection = "playlist_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
                String[] args = {uri.getPathSegments().get(3)};
                if (selectionArgs != null) {
                    args = Arrays.copyOf(args, 1 + selectionArgs.length);
                    System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
                }
                selectionArgs = args;
                break;
            default:
                builder = builderFor(uri);
        }
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case PLAYLISTS: {
                long now = System.currentTimeMillis() / 1000;
                values.put("date_added", now);
                values.put("date_modified", now);
                long id = db.insert("audio_playlists", null, values);
                notifyChange();
                return ContentUris.withAppendedId(uri, id);
            }
            case MEMBERS: {
                values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                long id = db.insert("audio_playlists_map", null, values);
                notifyChange();
                return ContentUris.withAppendedId(uri, id);
            }
            default:
                break;
        }
        String path = values.getAsString("_data");
        if (path != null && new File(path).isFile()) return insertFile(new File(path));
        int match = MATCHER.match(uri);
        if (!values.containsKey("media_type"))
            values.put("media_type", match == AUDIO ? MEDIA_TYPE_AUDIO : match == VIDEO ? MEDIA_TYPE_VIDEO
                    : match == IMAGES ? MEDIA_TYPE_IMAGE : MEDIA_TYPE_NONE);
        long id = db.insert("files", null, values);
        notifyChange();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteQueryBuilder builder = builderFor(uri);
        int count = 0;
        try (Cursor rows = builder.query(db, new String[]{"_id", "_data"}, selection, selectionArgs, null, null, null)) {
            while (rows.moveToNext()) {
                db.delete("files", "_id = ?", new String[]{String.valueOf(rows.getLong(0))});
                if (rows.getString(1) != null) new File(rows.getString(1)).delete();
                count++;
            }
        }
        if (count > 0) notifyChange();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String where = whereFor(uri);
        String[] args = selectionArgs;
        if (selection != null) where = where == null ? selection : where + " AND (" + selection + ")";
        int count = db.update("files", values, where, args);
        if (count > 0) notifyChange();
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null, name = null;
        try (Cursor row = builderFor(uri).query(db, new String[]{"_data", "_display_name"}, null, null, null, null, null)) {
            if (!row.moveToFirst()) throw new FileNotFoundException("No row " + uri);
            path = row.getString(0);
            name = row.getString(1);
        }
        if (path == null) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
            file.getParentFile().mkdirs();
            path = file.getAbsolutePath();
            ContentValues values = new ContentValues();
            values.put("_data", path);
            db.update("files", values, whereFor(uri), null);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private SQLiteQueryBuilder builderFor(Uri uri) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        String where = whereFor(uri);
        if (where != null) builder.appendWhere(where);
        return builder;
    }

    private static String whereFor(Uri uri) {
        switch (MATCHER.match(uri)) {
            case FILES: return null;
            case VIDEO: return "media_type=" + MEDIA_TYPE_VIDEO;
            case AUDIO: return "media_type=" + MEDIA_TYPE_AUDIO;
            case IMAGES: return "media_type=" + MEDIA_TYPE_IMAGE;
            case VIDEO_ID: case AUDIO_ID: case IMAGE_ID: return "_id=" + ContentUris.parseId(uri);
            default: throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /**
     * Android tells the observers of every uri under the one changed; Robolectric's resolver only
     * those at or above it, so each table uri is told.
     */
    private void notifyChange() {
        if (getContext() == null) return;
        for (String table : new String[]{"file", "video/media", "audio/media", "audio/playlists", "images/media"})
            getContext().getContentResolver().notifyChange(Uri.parse("content://media/external/" + table), null);
    }

    /**
     * Reads an MP4 file's movie header and track headers: {duration ms, width, height}, or null
     * when the file holds no movie header.
     */
    public static long[] readMp4Header(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long[] result = new long[3];
            return readBoxes(in, 0, in.length(), result) ? result : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean readBoxes(RandomAccessFile in, long start, long end, long[] result) throws IOException {
        boolean found = false;
        long position = start;
        while (position + 8 <= end) {
            in.seek(position);
            long size = in.readInt() & 0xffffffffL;
            String type = readType(in);
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - position;
            }
            if (size < header) break;
            long content = position + header;
            switch (type) {
                case "moov": case "trak":
                    found |= readBoxes(in, content, position + size, result);
                    break;
                case "mvhd": {
                    in.seek(content);
                    int version = in.readUnsignedByte();
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    if (timescale > 0) result[0] = duration * 1000 / timescale;
                    found = true;
                    break;
                }
                case "tkhd": {
                    in.seek(content);
                    int version = in.readUnsignedByte();
                    in.seek(content + (version == 1 ? 88 : 76));
                    long width = (in.readInt() & 0xffffffffL) >> 16;
                    long height = (in.readInt() & 0xffffffffL) >> 16;
                    if (width > 0 && height > 0) {
                        result[1] = width;
                        result[2] = height;
                    }
                    break;
                }
                default:
                    break;
            }
            position += size;
        }
        return found;
    }

    private static String readType(RandomAccessFile in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        return new String(type, "ISO-8859-1");
    }
}
