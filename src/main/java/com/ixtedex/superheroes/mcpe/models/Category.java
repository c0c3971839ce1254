package com.ixtedex.superheroes.mcpe.models;

/**
 * One category of the admin panel's get_category list. Gson fills the fields by their JSON names.
 */
public class Category {

    private String category_id, category_name, category_image;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }
}
