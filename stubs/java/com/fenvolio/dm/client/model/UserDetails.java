/*
 * Stand-in for the Digital Markets client API library, which can't be had: the logged-in user.
 */
package com.fenvolio.dm.client.model;

public class UserDetails {
    private final String userId;

    public UserDetails(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String toString() {
        return "UserDetails[userId=" + userId + "]";
    }
}
