package com.ixtedex.superheroes.mcpe.models;

/**
 * One mod of the admin panel's get_mods list. Gson fills the fields by their JSON names.
 */
public class Product {

    private String product_id, product_name, product_image, product_description, product_status,
            item_archive_file, item_gallery, size_archive_file;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getProduct_status() {
        return product_status;
    }

    public String getItem_archive_file() {
        return item_archive_file;
    }

    /**
     * Picture file names, comma separated.
     */
    public String getItem_gallery() {
        return item_gallery;
    }

    public String getSize_archive_file() {
        return size_archive_file;
    }
}
