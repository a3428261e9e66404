/*
 * Holds one house-network ad's texts and media URLs. They are filled either from a JSON object by
 * fromJson or from a Parcel, and written back to a Parcel as a Parcelable. The has-checks treat
 * null and empty strings alike. Reading and writing the Parcel must keep the same seven-field
 * order.
 */
package androidx.appsupport.madnetwork.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/** One MAd (house-ad network) ad, as the MAd ad data gives it. */
public class NativeMAdDetails implements Parcelable {
    public String title;
    public String body;
    public String sponsor;
    public String iconUrl;
    public String imageUrl;
    public String videoUrl;
    /** Where a click goes: a market:// store page or an http(s) site. */
    public String link;

    public NativeMAdDetails() {
    }

    /**
     * The JSON keys icon, image and video feed the iconUrl, imageUrl and videoUrl fields. A
     * missing key yields an empty string rather than null, so the has-checks read it as absent.
     */
    public static NativeMAdDetails fromJson(JSONObject json) {
        NativeMAdDetails d = new NativeMAdDetails();
        d.title = json.optString("title");
        d.body = json.optString("body");
        d.sponsor = json.optString("sponsor");
        d.iconUrl = json.optString("icon");
        d.imageUrl = json.optString("image");
        d.videoUrl = json.optString("video");
        d.link = json.optString("link");
        return d;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public boolean hasBody() {
        return !TextUtils.isEmpty(body);
    }

    public boolean hasVideo() {
        return !TextUtils.isEmpty(videoUrl);
    }

    /**
     * Same test as hasVideo: any non-empty video URL makes this a video ad, while null or "" gives
     * false.
     */
    public boolean isVideo() {
        return hasVideo();
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; changing the order on either
     * side shifts every value into the wrong field.
     */
    protected NativeMAdDetails(Parcel in) {
        title = in.readString();
        body = in.readString();
        sponsor = in.readString();
        iconUrl = in.readString();
        imageUrl = in.readString();
        videoUrl = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(body);
        out.writeString(sponsor);
        out.writeString(iconUrl);
        out.writeString(imageUrl);
        out.writeString(videoUrl);
        out.writeString(link);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<NativeMAdDetails> CREATOR = new Creator<NativeMAdDetails>() {
        @Override
        public NativeMAdDetails createFromParcel(Parcel in) {
            return new NativeMAdDetails(in);
        }

        @Override
        public NativeMAdDetails[] newArray(int size) {
            return new NativeMAdDetails[size];
        }
    };
}
