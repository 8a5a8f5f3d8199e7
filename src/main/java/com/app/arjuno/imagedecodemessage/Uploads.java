package com.app.arjuno.imagedecodemessage;

/**
 * One entry of the uploaded images list: the name given to an image and its download URL.
 */
public class Uploads {

    private String name;
    private String imageUrl;

    public Uploads() {
        // Required empty constructor for reading with DataSnapshot.getValue(Uploads.class)
    }

    public Uploads(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
