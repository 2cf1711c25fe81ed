/*
 * Holds a release's average rating, vote counts for each of one to five stars, the total vote
 * count and the voted value. Gson fills it, and it is passed between components as a Parcelable.
 * Each inc or dec method changes exactly one counter, so adjusting both a star count and the total
 * takes two calls. The average changes only through setRating.
 */
package com.zalrirex.adrama.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Rating implements Parcelable {

    @SerializedName("rating")
    private float rating;

    @SerializedName("vote_1_count")
    private int vote_1_count;

    @SerializedName("vote_2_count")
    private int vote_2_count;

    @SerializedName("vote_3_count")
    private int vote_3_count;

    @SerializedName("vote_4_count")
    private int vote_4_count;

    @SerializedName("vote_5_count")
    private int vote_5_count;

    @SerializedName("vote_count")
    private int vote_count;

    @SerializedName("voted")
    private int voted;

    /**
     * Reads rating, voted, the five star counts and then the total. This is not the field
     * declaration order, so writeToParcel must keep this exact sequence.
     */
    public Rating(Parcel parcel){
        rating = parcel.readFloat();
        voted = parcel.readInt();
        vote_1_count = parcel.readInt();
        vote_2_count = parcel.readInt();
        vote_3_count = parcel.readInt();
        vote_4_count = parcel.readInt();
        vote_5_count = parcel.readInt();
        vote_count = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(rating);
        dest.writeInt(voted);
        dest.writeInt(vote_1_count);
        dest.writeInt(vote_2_count);
        dest.writeInt(vote_3_count);
        dest.writeInt(vote_4_count);
        dest.writeInt(vote_5_count);
        dest.writeInt(vote_count);
    }

    /**
     * Example: recording a five-star vote on a release with 3 five-star votes and 10 in all takes
     * incRatingVoteFiveCount and incRatingVoteCount, which give 4 and 11.
     */
    public void incRatingVoteOneCount(){
        vote_1_count = vote_1_count + 1;
    }
    public void incRatingVoteTwoCount(){
        vote_2_count = vote_2_count + 1;
    }
    public void incRatingVoteThreeCount(){
        vote_3_count = vote_3_count + 1;
    }
    public void incRatingVoteFourCount(){
        vote_4_count = vote_4_count + 1;
    }
    public void incRatingVoteFiveCount(){
        vote_5_count = vote_5_count + 1;
    }
    public void incRatingVoteCount(){
        vote_count = vote_count + 1;
    }
    /**
     * The dec methods have no lower bound, so decrementing a count of 0 gives -1.
     */
    public void decRatingVoteOneCount(){
        vote_1_count = vote_1_count - 1;
    }
    public void decRatingVoteTwoCount(){
        vote_2_count = vote_2_count - 1;
    }
    public void decRatingVoteThreeCount(){
        vote_3_count = vote_3_count - 1;
    }
    public void decRatingVoteFourCount(){
        vote_4_count = vote_4_count - 1;
    }
    public void decRatingVoteFiveCount(){
        vote_5_count = vote_5_count - 1;
    }

    /**
     * Android rebuilds Rating objects from a Parcel through this field, which must keep the name
     * CREATOR.
     */
    public static final Creator<Rating> CREATOR = new Creator<>() {
        @Override
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getVoteOneCount() {
        return vote_1_count;
    }

    public int getVoteTwoCount() {
        return vote_2_count;
    }

    public int getVoteThreeCount() {
        return vote_3_count;
    }

    public int getVoteFourCount() {
        return vote_4_count;
    }

    public int getVoteFiveCount() {
        return vote_5_count;
    }

    public int getVoteCount() {
        return vote_count;
    }

    public int getVoted() {
        return voted;
    }

    /**
     * Stores the value as given; nothing here checks its range.
     */
    public void setVoted(int voted) {
        this.voted = voted;
    }
}
