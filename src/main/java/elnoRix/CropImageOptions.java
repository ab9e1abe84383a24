/*
 * Carries the app's crop settings between activities as a Parcelable and converts them into the
 * cropper library's options. Fields are written and read in a fixed order, with guidelines stored
 * as its enum ordinal.
 */
package elnoRix;

import android.os.Parcel;
import android.os.Parcelable;

import com.canhub.cropper.CropImageView;

/**
 * The crop screen's options as the app sets them: the cropper's own (guidelines, title) and the
 * photo's language pair.
 */
public final class CropImageOptions implements Parcelable {
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    /**
     * In toCropperOptions a non-empty activityTitle wins over titleText.
     */
    public String activityTitle = "";
    public String titleText = "";
    /**
     * The language codes travel with the options but are not passed on to the cropper.
     */
    public String sourceLangCode = "";
    public String targetLangCode = "";

    public CropImageOptions() {
    }

    public final void validate() {
        // Called by CropImageBuilder.getIntent; writeToParcel needs a non-null guidelines to read
        // its ordinal.
        if (this.guidelines == null) {
            throw new IllegalArgumentException("Cannot set guidelines to null");
        }
    }

    /**
     * The cropper's options: no source chooser of its own (the app picks the source), these
     * guidelines and title.
     */
    public final com.canhub.cropper.CropImageOptions toCropperOptions() {
        com.canhub.cropper.CropImageOptions options = new com.canhub.cropper.CropImageOptions();
        options.imageSourceIncludeGallery = true;
        options.imageSourceIncludeCamera = true;
        options.showIntentChooser = false;
        options.guidelines = this.guidelines;
        // Example: activityTitle "" and titleText "Crop" give "Crop"; a non-empty activityTitle is
        // used as it is.
        options.activityTitle = this.activityTitle.equals("") ? this.titleText : this.activityTitle;
        return options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel exactly, so a new field has to be added at the
        // same position in both.
        dest.writeInt(this.guidelines.ordinal());
        dest.writeString(this.activityTitle);
        dest.writeString(this.titleText);
        dest.writeString(this.sourceLangCode);
        dest.writeString(this.targetLangCode);
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            // The ordinal is read back into the enum; an out-of-range value throws
            // ArrayIndexOutOfBoundsException.
            options.guidelines = CropImageView.Guidelines.values()[in.readInt()];
            options.activityTitle = in.readString();
            options.titleText = in.readString();
            options.sourceLangCode = in.readString();
            options.targetLangCode = in.readString();
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
