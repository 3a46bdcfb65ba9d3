/*
 * Key names for values kept in SharedPreferences; bingo names the preferences file itself, and
 * language, unlike the rest, is not final.
 */
package app.bingo;

public final class PreferenceKeys {
    public static String language = "lang";
    public static final String uid = "uid";
    public static final String uturn = "u_turn";
    public static final String onlineUserPoints = "online_user_points";
    public static final String points = "points";
    public static final String room_point = "room_point";
    public static final String uname = "uname";
    public static final String bingo = "bingo";
}
