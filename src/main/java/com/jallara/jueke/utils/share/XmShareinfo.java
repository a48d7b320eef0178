/*
 * Parcelable value object for share data: an int type, link, icon, title, content and image URL
 * strings, and a byte buffer. CREATOR rebuilds instances from a Parcel through the protected
 * constructor. That constructor must read the fields in exactly the order writeToParcel writes
 * them.
 */
package com.jallara.jueke.utils.share;

import android.os.Parcel;
import android.os.Parcelable;

public class XmShareinfo implements Parcelable {
    private int share_type;
    private String share_url;

    /**
     * Required by the Parcelable contract. Android reads this static field to unparcel instances
     * and to allocate typed arrays of them.
     */
    public static final Creator<XmShareinfo> CREATOR = new Creator<XmShareinfo>() {
        @Override
        public XmShareinfo createFromParcel(Parcel in) {
            return new XmShareinfo(in);
        }

        @Override
        public XmShareinfo[] newArray(int size) {
            return new XmShareinfo[size];
        }
    };

    /**
     * The given array reference is stored as is, so later changes to the caller's array show
     * through getBitmapBuff.
     */
    public XmShareinfo(int share_type, String share_url, String share_image_icon, String share_title, String share_content, String share_image_url, byte[] bitmapBuff) {
        this.share_type = share_type;
        this.share_url = share_url;
        this.share_image_icon = share_image_icon;
        this.share_title = share_title;
        this.share_content = share_content;
        this.share_image_url = share_image_url;
        this.bitmapBuff = bitmapBuff;
    }

    /**
     * Reads in the same order writeToParcel writes: the int first, then the five strings, then the
     * byte array. A new field must go at the same position in both methods, or every later field
     * is misread.
     */
    protected XmShareinfo(Parcel in) {
        share_type = in.readInt();
        share_url = in.readString();
        share_image_icon = in.readString();
        share_title = in.readString();
        share_content = in.readString();
        share_image_url = in.readString();
        // createByteArray returns null when writeByteArray was given null, so a missing buffer
        // stays null through the round trip.
        bitmapBuff = in.createByteArray();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(share_type);
        dest.writeString(share_url);
        dest.writeString(share_image_icon);
        dest.writeString(share_title);
        dest.writeString(share_content);
        dest.writeString(share_image_url);
        dest.writeByteArray(bitmapBuff);
    }

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image_icon() {
        return share_image_icon;
    }

    public void setShare_image_icon(String share_image_icon) {
        this.share_image_icon = share_image_icon;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    public byte[] getBitmapBuff() {
        return bitmapBuff;
    }

    public void setBitmapBuff(byte[] bitmapBuff) {
        this.bitmapBuff = bitmapBuff;
    }

    private String share_image_icon;

    private String share_title;

    private String share_content;

    private String share_image_url;

    private byte[] bitmapBuff;
}
