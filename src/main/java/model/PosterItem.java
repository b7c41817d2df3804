package model;

/**
 * One banner of the home screen carousel: the promoted app's name, its package (opened in the
 * store on a tap) and the banner image URL.
 */
public class PosterItem {

    public String name;
    public String link;
    public String imageUrl;

    public PosterItem(String name, String link, String imageUrl) {
        this.name = name;
        this.link = link;
        this.imageUrl = imageUrl;
    }
}
