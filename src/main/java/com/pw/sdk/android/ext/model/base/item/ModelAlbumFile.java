/*
 * Base for album media entries. It holds an id, a content Uri, a MIME type, a name, a time and the
 * position of its parent date entry, while subclasses supply the item type and the Parcelable
 * creator. writeToParcel and the Parcel constructor must read and write the fields in exactly the
 * same order, so a field added to one must go into the other at the same place.
 */
package com.pw.sdk.android.ext.model.base.item;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class ModelAlbumFile extends ModelAlbumItem implements Parcelable {
    private long id;
    private Uri imgUri;
    private String mimeType;
    private String name;
    private int parentPosition;
    private long time;

    public int describeContents() {
        return 0;
    }

    public long getId() {
        return this.id;
    }

    public abstract int getItemType();

    public Uri getImgUri() {
        return this.imgUri;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getName() {
        return this.name;
    }

    public int getParentPosition() {
        return this.parentPosition;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * Matches on a substring, so a type such as image/jpeg counts. A null MIME type is neither
     * image nor video.
     */
    public boolean isImage() {
        String mimeType = this.mimeType;
        return mimeType != null && mimeType.contains("image");
    }

    public boolean isSelected() {
        return super.isSelected();
    }

    public boolean isVideo() {
        String mimeType = this.mimeType;
        return mimeType != null && mimeType.contains("video");
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Only these six fields are written; state held by the superclass is not carried across a
     * Parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.time);
        dest.writeInt(this.parentPosition);
        dest.writeParcelable(this.imgUri, 0);
        dest.writeLong(this.id);
        dest.writeString(this.mimeType);
    }

    protected ModelAlbumFile(Parcel in) {
        this.name = in.readString();
        this.time = in.readLong();
        this.parentPosition = in.readInt();
        // A null class loader makes Android use its default loader to rebuild the Uri.
        this.imgUri = (Uri) in.readParcelable((ClassLoader) null);
        this.id = in.readLong();
        this.mimeType = in.readString();
    }

    public ModelAlbumFile() {
    }

    public ModelAlbumFile(String name, long time) {
        this.name = name;
        this.time = time;
    }
}
