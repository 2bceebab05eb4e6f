// Stand-in for uCrop's ExifInfo (an AndroidX uCrop is not served): the EXIF orientation of a loaded image.
package com.yalantis.ucrop.model;

public class ExifInfo {
    private final int exifOrientation;
    private final int exifDegrees;
    private final int exifTranslation;

    public ExifInfo(int exifOrientation, int exifDegrees, int exifTranslation) {
        this.exifOrientation = exifOrientation;
        this.exifDegrees = exifDegrees;
        this.exifTranslation = exifTranslation;
    }

    public int getExifOrientation() { return exifOrientation; }

    public int getExifDegrees() { return exifDegrees; }

    public int getExifTranslation() { return exifTranslation; }
}
