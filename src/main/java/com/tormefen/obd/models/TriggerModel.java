/*
 * Groups four TriggerTypeModel sections, which Gson fills from the JSON keys name, hover_message,
 * image and voice_over_file, and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must walk the four fields in the same order, because a
 * Parcel holds values by position, not by name.
 */
package com.tormefen.obd.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TriggerModel implements Parcelable {

    @SerializedName("name")
    TriggerTypeModel nameList;

    @SerializedName("hover_message")
    TriggerTypeModel hoverMessageList;

    @SerializedName("image")
    TriggerTypeModel imageList;

    @SerializedName("voice_over_file")
    TriggerTypeModel voiceOverList;

    public TriggerModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A field that was null when
     * written comes back as null.
     */
    protected TriggerModel(Parcel in) {
        nameList = in.readParcelable(TriggerTypeModel.class.getClassLoader());
        hoverMessageList = in.readParcelable(TriggerTypeModel.class.getClassLoader());
        imageList = in.readParcelable(TriggerTypeModel.class.getClassLoader());
        voiceOverList = in.readParcelable(TriggerTypeModel.class.getClassLoader());
    }

    /**
     * The platform finds this factory through a public static field named CREATOR, so the field
     * must keep that name and modifiers.
     */
    public static final Creator<TriggerModel> CREATOR = new Creator<TriggerModel>() {
        @Override
        public TriggerModel createFromParcel(Parcel in) {
            return new TriggerModel(in);
        }

        @Override
        public TriggerModel[] newArray(int size) {
            return new TriggerModel[size];
        }
    };

    public TriggerTypeModel getNameList() {
        return nameList;
    }

    public void setNameList(TriggerTypeModel nameList) {
        this.nameList = nameList;
    }

    public TriggerTypeModel getHoverMessageList() {
        return hoverMessageList;
    }

    public void setHoverMessageList(TriggerTypeModel hoverMessageList) {
        this.hoverMessageList = hoverMessageList;
    }

    public TriggerTypeModel getImageList() {
        return imageList;
    }

    public void setImageList(TriggerTypeModel imageList) {
        this.imageList = imageList;
    }

    public TriggerTypeModel getVoiceOverList() {
        return voiceOverList;
    }

    public void setVoiceOverList(TriggerTypeModel voiceOverList) {
        this.voiceOverList = voiceOverList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nested TriggerTypeModel writes itself in turn. A new field added here needs a matching
     * read at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(nameList, flags);
        dest.writeParcelable(hoverMessageList, flags);
        dest.writeParcelable(imageList, flags);
        dest.writeParcelable(voiceOverList, flags);
    }
}
