package com.ralralia.form;

/**
 * A city of the region tables: a six-digit code ending in 00 and its name.
 */
public class City {

    private String id;
    private String name;

    public City(String id) {
        this.id = id;
    }

    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    // Equal by code alone: the screens look cities up with new City(code), and names such as
    // "市辖区" repeat under different codes.
    @Override
    public boolean equals(Object o) {
        return o instanceof City && id.equals(((City) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
