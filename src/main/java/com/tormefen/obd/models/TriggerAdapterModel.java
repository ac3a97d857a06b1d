/*
 * Describes one trigger item with a name, hover message, image, voice-over file and trigger type,
 * plus two playback flags, and can be passed through a Parcel. writeToParcel and the Parcel
 * constructor use the same order (trigger type, name, voice-over, hover message, image, isPlayed),
 * and the two must stay in step. isPlaying is not written, so a copy restored from a Parcel reads
 * as not playing. Both flag getters turn null into false.
 */
package com.tormefen.obd.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class TriggerAdapterModel implements Parcelable {

    Boolean isPlaying;
    Boolean isPlayed;

    String triggerType;
    String name;
    String voiceOverFile;
    String hoverMessage;
    String image;

    /**
     * The argument order is name, hoverMessage, image, voiceOverFile, triggerType, which differs
     * from the parcel order. Both flags start null and read as false.
     */
    public TriggerAdapterModel(String name, String hoverMessage, String image, String voiceOverFile, String triggerType) {
        this.name = name;
        this.hoverMessage = hoverMessage;
        this.image = image;
        this.voiceOverFile = voiceOverFile;
        this.triggerType = triggerType;
    }

    protected TriggerAdapterModel(Parcel in) {
        triggerType = in.readString();
        name = in.readString();
        voiceOverFile = in.readString();
        hoverMessage = in.readString();
        image = in.readString();
        // readValue with the Boolean class loader matches the writeValue call in writeToParcel, so
        // a null isPlayed survives the round trip as null.
        isPlayed = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<TriggerAdapterModel> CREATOR = new Creator<TriggerAdapterModel>() {
        @Override
        public TriggerAdapterModel createFromParcel(Parcel in) {
            return new TriggerAdapterModel(in);
        }

        @Override
        public TriggerAdapterModel[] newArray(int size) {
            return new TriggerAdapterModel[size];
        }
    };

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVoiceOverFile() {
        return voiceOverFile;
    }

    public void setVoiceOverFile(String voiceOverFile) {
        this.voiceOverFile = voiceOverFile;
    }

    public String getHoverMessage() {
        return hoverMessage;
    }

    public void setHoverMessage(String hoverMessage) {
        this.hoverMessage = hoverMessage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        Log.d("Checking Selected Seat", String.valueOf(image));
        this.image = image;
    }

    public Boolean getPlayed() {
        return isPlayed == null ? false: isPlayed;
    }

    public void setPlayed(Boolean played) {
        isPlayed = played;
    }

    public Boolean getPlaying() {
        return isPlaying == null ? false : isPlaying;
    }

    public void setPlaying(Boolean playing) {
        isPlaying = playing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(triggerType);
        dest.writeString(name);
        dest.writeString(voiceOverFile);
        dest.writeString(hoverMessage);
        dest.writeString(image);
        dest.writeValue(isPlayed);
    }
}
