/*
 * Mutable player record, filled in place from backend replies; API_Key starts empty rather than
 * null.
 */
package com.dalroto.monsterinyou.ui;

public class User {
    public int ID;
    public String API_Key = "";
    public int Diamonds;
    public int Scratches;
}
