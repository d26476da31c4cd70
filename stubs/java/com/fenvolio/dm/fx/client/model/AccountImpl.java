/*
 * Stand-in for the Digital Markets client API library, which can't be had: a trading account.
 */
package com.fenvolio.dm.fx.client.model;

public class AccountImpl implements Account {
    private String id;
    private String name;
    private boolean proxy;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProxy(boolean proxy) {
        this.proxy = proxy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String toString() {
        return "Account[id=" + id + ", name=" + name + ", proxy=" + proxy + ", description=" + description + "]";
    }
}
