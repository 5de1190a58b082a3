/*
 * Album file of the video kind, with item type 3. It parcels exactly like the image type and
 * differs only in that value and in its own CREATOR.
 */
package com.pw.sdk.android.ext.model.base.item;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ModelAlbumVideo extends ModelAlbumFile {
    public static final Parcelable.Creator<ModelAlbumVideo> CREATOR = new Parcelable.Creator<ModelAlbumVideo>() {
        public ModelAlbumVideo createFromParcel(Parcel source) {
            return new ModelAlbumVideo(source);
        }

        public ModelAlbumVideo[] newArray(int size) {
            return new ModelAlbumVideo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public int getItemType() {
        return 3;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ModelAlbumVideo() {
    }

    public ModelAlbumVideo(String name, long time) {
        super(name, time);
    }

    protected ModelAlbumVideo(Parcel in) {
        super(in);
    }

    /**
     * Sets only the Uri; name, time, id and MIME type stay at their defaults, so isVideo returns
     * false until setMimeType is called.
     */
    public ModelAlbumVideo(Uri imgUri) {
        setImgUri(imgUri);
    }
}
