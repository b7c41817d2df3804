package model;

/**
 * One downloadable theme of the online lists (theme_list entries: name, folder_name, pkg_name,
 * preview_img, big_preview, mobile_preview, is_available, direct_download_link, is_download,
 * total_count, is_show, and category_name in the search list). is_show holds the price tier
 * ("free" or a coin count) and total_count the user count shown on the card. The grids read the
 * same values under several getter names; getName() is the folder name, which
 * DownloadThemeActivity takes as the theme's "name" extra, while getDisplayName() is the title.
 */
public class ThemeItem {

    public String name;
    public String folderName;
    private String packageName;
    private String previewUrl;
    private String bigPreviewUrl;
    private String mobilePreviewUrl;
    private String directAvailable;
    private String directDownloadLink;
    private String isDownload;
    private String userHits;
    public String categoryName;
    private String reward;

    public ThemeItem(String name, String folderName, String packageName, String previewUrl, String bigPreviewUrl,
                     String mobilePreviewUrl, String directAvailable, String directDownloadLink, String isDownload,
                     String userHits, String reward) {
        this(name, folderName, packageName, previewUrl, bigPreviewUrl, mobilePreviewUrl, directAvailable,
                directDownloadLink, isDownload, userHits, "", reward);
    }

    public ThemeItem(String name, String folderName, String packageName, String previewUrl, String bigPreviewUrl,
                     String mobilePreviewUrl, String directAvailable, String directDownloadLink, String isDownload,
                     String userHits, String categoryName, String reward) {
        this.name = name;
        this.folderName = folderName;
        this.packageName = packageName;
        this.previewUrl = previewUrl;
        this.bigPreviewUrl = bigPreviewUrl;
        this.mobilePreviewUrl = mobilePreviewUrl;
        this.directAvailable = directAvailable;
        this.directDownloadLink = directDownloadLink;
        this.isDownload = isDownload;
        this.userHits = userHits;
        this.categoryName = categoryName;
        this.reward = reward;
    }

    public String getDisplayName() {
        return name;
    }

    public String getName() {
        return folderName;
    }

    public String getThemeName() {
        return folderName;
    }

    /** The theme app's package: the "url" and "pkg_name" extras. */
    public String getUrl() {
        return packageName;
    }

    /** The grid thumbnail. */
    public String getPreview() {
        return previewUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getThumbnailUrl() {
        return previewUrl;
    }

    /** The big preview shown by DownloadThemeActivity. */
    public String getImgPreview() {
        return bigPreviewUrl;
    }

    public String getImagePreview() {
        return bigPreviewUrl;
    }

    public String getImagePreviewUrl() {
        return bigPreviewUrl;
    }

    public String getDirectAvailable() {
        return directAvailable;
    }

    public String getDirectDownloadLink() {
        return directDownloadLink;
    }

    public String getDirectLink() {
        return directDownloadLink;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public String getDownloadFlag() {
        return isDownload;
    }

    public String getUserHits() {
        return userHits;
    }

    public String getCoins() {
        return userHits;
    }

    public String getReward() {
        return reward;
    }

    public String getIsReward() {
        return reward;
    }

    public String getRewardType() {
        return reward;
    }

    public String getPackName() {
        return reward;
    }
}
