package com.obvetor.mitra.Models;

/**
 * One drawer row: its name and a drawable resource id.
 */
public class NavigationDrawerModel {

    private String name;
    private int image;

    public NavigationDrawerModel(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
