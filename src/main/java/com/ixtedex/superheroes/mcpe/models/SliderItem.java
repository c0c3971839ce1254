package com.ixtedex.superheroes.mcpe.models;

/**
 * One picture of the mod page's slider.
 */
public class SliderItem {

    private final String imageUrl;

    public SliderItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
