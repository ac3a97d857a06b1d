/*
 * Pairs an audio clip path with a type string; both are fixed at construction and can only be read
 * afterwards.
 */
package com.tormefen.obd.models;

public class AudioQueue {
    String audioClipPath;
    String type;

    public AudioQueue(String audioClip, String type){
        this.audioClipPath = audioClip;
        this.type = type;
    }

    public String getAudioClip() {
        return audioClipPath;
    }

    public String getType() {
        return type;
    }
}
