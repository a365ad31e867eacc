/*
 * Holds the screen, option and action label strings for analytics, plus a tracking id constant.
 * Fields declared without final can be reassigned at runtime, changing the label every later
 * caller sends. sendEvent in FbAnalyticsManagerImpl cuts names over 25 characters and neither
 * logger changes case, so a label arrives as written unless it is too long.
 */
package com.melvavel.android.ga;

/**
 * This class contains all the screen name and event
 */

public class GAUtils {
    //===================================================================================================================================
    public static String TOOL_BAR = "ToolBar";
    public static String BOTTOM_TAB_VIEW = "Bottom Tab";
    public static String MY_MUSIC = "My Music";

    /**
     * The only all-lowercase label here, and it is sent that way since no logger method
     * uppercases.
     */
    public static final String LIBRARY = "library";
    public static final String NAVIGATION_VIEW = "Hamburger Drawer";

    public static final String PLAYER = "Player Screen";
    public static final String SONGS = "Songs";
    public static String ALBUM = "Albums";
    public static final String ARTIST = "Artist";
    public static final String GENRES = "Genres";
    public static final String PLAYLIST = "Playlists";
    public static final String MUSIC_FOLDER = "Music Folder";
    public static final String YOUTUBE_SEARCH = "Search Youtube";

    /**
     * "Youtube Detail Screen" and "Youtube Player Screen" are 21 characters each, within the
     * 25-character limit sendEvent applies.
     */
    public static final String YOUTUBE_DETAIL = "Youtube Detail Screen";
    public static final String YOUTUBE_PLAYER_SCREEN = "Youtube Player Screen";
    /**
     * "Picture in Picture Mode" is 23 characters, also under the limit.
     */
    public static final String PIP = "Picture in Picture Mode";
    public static final String SPLASH = "Splash";
    public static final String ACTION_NAME = "Sort Name";
    public static final String ACTION_SIZE = "Sort Size";
    public static final String ACTION_LATEST = "Sort Latest";
    public static final String ACTION_GO_ALBUM = "Action Go Album";
    public static final String ACTION_GO_ARTIST = "Action Go Artist";
    public static final String ACTION_FAVORIATE = "Favorites";
    public static final String ACTION_ADD_FAVORIATE = "Add Favorite";

    public static String ALL_LEARN = "Learn";
    public static String GENERE_DETAIL = "Genere Details View";
    /**
     * Labels vary in form ("Details Views" here, "Detail View" for albums), so match them exactly
     * when filtering logs.
     */
    public static String ARTIST_DETAIL = "Artist Details Views";
    public static String ALBUM_DETAIL = "Album Detail View";
    public static String PLAYLIST_DETAIL = "Playlist Detail";
    public static String SEARCH_SCREEN = "Search Screen";
    /**
     * Holds "Favorites", the same text as ACTION_FAVORIATE, so the two labels cannot be told apart
     * once logged.
     */
    public static String FAVOURIATE_OPTION = "Favorites";

    //===================================================================================================================================
    public static final String TRACKING_ID = "UA-000000000-0";// Google  Analytics Id;

    // All Action

    public static String ACTION_PLAY = "Play";

    public static final String ACTION_SELECTED_VIDEO_LIST = "Selected Video List"; // video list screen

    public static String ACTION_PLAY_NEXT = "Play Next";

    public static String ACTION_PLAY_PREVIOUS = "Play Previous";

    public static String ACTION_ADD_PLAYING_QUEUE = "Add to playing queue";

    public static String ACTION_ADD_PLAYLIST = "Add to playlist";

    public static String ACTION_DELETE_PLAYLIST = "Delete Playlist";

    public static final String ACTION_SAVE_PLAYLIST = "Save Playlist";

    public static final String NEW_PLAYLIST = "New Playlist Click";

    public static String BACKGROUND_PLAY = "Background Play"; // Action

    public static String ACTION_DELETE_SONGS = "Delete Songs";

    public static final String ACTION_TAG_EDITOR = "Tag Editor";

    public static final String ACTION_REMOVE_FAVORIATE = "Remove Favorite";

    public static final String SAVE_PLAYING_QUEUE_LIST = "Save Playing Queue";

    public static final String ACTION_EXPAND = "Panel Expand";

    public static final String ACTION_COLLAPSE = "Panel Collapse";

    public static String THEME_CHANGE = "Theme Change";

    public static String THEME_APPLIED = "Theme Apply";

    /**
     * ALL_TRENDING is logged as "Online Videos", not as its constant name.
     */
    public static String ALL_TRENDING = "Online Videos";

    public static String VIDEO_NETWORK = "Network Stream Click";

    public static String VIDEO_LIST_SCREEN = "Video List Screen";

    /**
     * "Video Play From Network" is 23 characters, within the limit.
     */
    public static String VIDEO_NETWORK_PlAY = "Video Play From Network";

    public static String THEME = "Theme";




    /**
     * RATING_SHOW, RATING_YES and RATING_LATER are reassignable while RATING is final.
     */
    public static String RATING_YES = "Rating Yes";
    public static String RATING_SHOW = "Rating Shown";
    public static String RATING_LATER = "Rating Later";

    public static final String RATING = "Rating";

    public static String SHARE_OPTION = "Share";

    /**
     * ALL_VIDEO_FOLDERS is logged as "Home", so searching logs for the constant's name finds
     * nothing.
     */
    public static String ALL_VIDEO_FOLDERS = "Home";
    public static String ALL_VIDEOS = "All Videos";
    public static String FILTER_VIDEO = "Filter Video";

    public static String SETTINGS_OPTION = "Settings";

    public static String SETTINGS_SCREEN = "Settings Screen";

    public static final String MUSIC_OPTION = "Music";

    public static String LAST_ADDED_OPTION ="Last Added";

    public static String HISTORY_OPTION = "History";

    public static final String ACTION_SLEEP_TIMER = "Sleep Timer";

    public static final String ACTION_EQUALIZER = "Equalizer";

    public static String VIDEO_SCREEN = "Video Screen";

    public static final String ACTION_CLEAR_QUEUE ="Clear Queue";

    public static final String ACTION_SEARCH ="Search";

    /**
     * Holds the singular "Delete Video" despite the constant's name.
     */
    public static final String ACTION_DELETE_ALL_VIDEOS="Delete Video";

    public static final String ACTION_RENAME="Rename";

    public static final String FOLDER="Folder";

    public static final String ARTIST_SONG="Artist Song";

    public static final String NOTIFICATION="Notification";

    public static final String SUBTITLE_FROM_STORAGE="Subtitle From Storage";

    public static final String SUBTITLE_FROM_ONLINE="Subtitle From Online";

    /**
     * At 29 characters this label is over the limit, so sendEvent sends it as "Subtitle Download
     * From On".
     */
    public static final String SUBTITLE_DOWNLOAD_FROM_ONLINE="Subtitle Download From Online";

    public static final String ABOUT="About";

}
