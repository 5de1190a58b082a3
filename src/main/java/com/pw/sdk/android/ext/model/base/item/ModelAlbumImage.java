/*
 * Album file of the image kind: it has item type 2 and parcels with the base class field order.
 */
package com.pw.sdk.android.ext.model.base.item;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ModelAlbumImage extends ModelAlbumFile implements Parcelable {
    /**
     * CREATOR is the static field Android looks up to rebuild a ModelAlbumImage from a Parcel. It
     * calls the protected Parcel constructor, which reads the fields in the order the base
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<ModelAlbumImage> CREATOR = new Parcelable.Creator<ModelAlbumImage>() {
        public ModelAlbumImage createFromParcel(Parcel source) {
            return new ModelAlbumImage(source);
        }

        public ModelAlbumImage[] newArray(int size) {
            return new ModelAlbumImage[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public int getItemType() {
        return 2;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ModelAlbumImage() {
    }

    public ModelAlbumImage(String name, long time) {
        super(name, time);
    }

    public ModelAlbumImage(Uri imgUri) {
        setImgUri(imgUri);
    }

    protected ModelAlbumImage(Parcel in) {
        super(in);
    }
}
