package com.ralralia.form;

/**
 * A district of the region tables: a six-digit code and its name.
 */
public class District {

    private String id;
    private String name;

    public District(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
