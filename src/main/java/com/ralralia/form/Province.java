package com.ralralia.form;

/**
 * A province of the region tables: a six-digit code ending in 0000 and its name.
 */
public class Province {

    private String id;
    private String name;

    public Province(String id) {
        this.id = id;
    }

    public Province(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    // Equal by code alone: the screens look provinces up with new Province(code).
    @Override
    public boolean equals(Object o) {
        return o instanceof Province && id.equals(((Province) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
