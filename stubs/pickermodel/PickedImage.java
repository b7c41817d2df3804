// Stand-in for the picked-image model of an unserved image-picker library (pickermodel.PickedImage):
// one chosen image, handed back to the caller as a file path.
package pickermodel;

import android.os.Parcel;
import android.os.Parcelable;

public class PickedImage implements Parcelable {
    private final String path;

    public PickedImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<PickedImage> CREATOR = new Creator<PickedImage>() {
        @Override
        public PickedImage createFromParcel(Parcel in) {
            return new PickedImage(in.readString());
        }

        @Override
        public PickedImage[] newArray(int size) {
            return new PickedImage[size];
        }
    };
}
