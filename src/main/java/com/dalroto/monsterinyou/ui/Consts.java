/*
 * Shared constants; call paths such as User/GetUser are appended directly to the base URL, which
 * ends in a slash.
 */
package com.dalroto.monsterinyou.ui;

public class Consts {
    public static final String BACKENDBASEURL = "http://localhost:5000/";
    public static final String FACEBOOKSCRATCH = "YOUR_FACEBOOK_PLACEMENT_ID";
    public static final String PREFERENCES = "MonsterInYouPreferences";
    public static final String PAYPALMAIL = "PaypalMail";
}
