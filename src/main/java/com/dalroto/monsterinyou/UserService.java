/*
 * One User shared by the whole process; callers change it in place.
 */
package com.dalroto.monsterinyou;

import com.dalroto.monsterinyou.ui.User;

public class UserService {
    private static final User user = new User();

    public static User GetUser() {
        return user;
    }
}
