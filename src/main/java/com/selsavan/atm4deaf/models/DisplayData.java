/*
 * Plain data holder for one entry of the bank database: an image id, the names of a gif, video and
 * audio asset, and the key phrase that scanned text is matched against. Gson fills it by field
 * name when BankAssetsLoader reads the JSON list, and StringComparator reads only the key phrase.
 */
package com.selsavan.atm4deaf.models;

public class DisplayData {


    private Integer imageID;

    private String gifName;

    private String videoName;

    private String audioName;

    /**
     * Space-separated words; StringComparator splits it with Guava's Splitter and scores each
     * distinct word, so every entry needs a non-null phrase.
     */
    private String keyPhrase;

    public Integer getImageID() {
        return imageID;
    }

    public void setImageID(Integer imageID) {
        this.imageID = imageID;
    }

    public String getGifName() {
        return gifName;
    }

    public void setGifName(String gifName) {
        this.gifName = gifName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getKeyPhrase() {
        return keyPhrase;
    }

    public void setKeyPhrase(String keyPhrase) {
        this.keyPhrase = keyPhrase;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }


    @Override
    public String toString() {
        return "DisplayData{" +
                "imageID=" + imageID +
                ", gifName='" + gifName + '\'' +
                ", videoName='" + videoName + '\'' +
                ", audioName='" + audioName + '\'' +
                ", keyPhrase='" + keyPhrase + '\'' +
                '}';
    }
}
