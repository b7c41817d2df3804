package app.imageloader;

/**
 * Image scaling modes.
 */
enum ScaleType {
    /**
     * Declaration order fixes ordinal() values, so reordering changes any stored ordinals.
     */
    FitXY,
    CenterCrop,
    FitCenter,
    CenterInside,
}
