/*
 * Carries a poll id and the chosen answer ids as a Gson-mapped body with public fields and plain
 * accessors; nothing is checked, so an empty or null answer list passes through unchanged.
 */
package com.cybenex.dashboard.newmodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of a request that answers a poll.
 */
public class PollRequest {

    @SerializedName("pollId")
    public int pollId;

    @SerializedName("answerIds")
    public List<Integer> answerIds;

    public PollRequest() {
    }

    public int getPollId() {
        return pollId;
    }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }

    public List<Integer> getAnswerIds() {
        return answerIds;
    }

    public void setAnswerIds(List<Integer> answerIds) {
        this.answerIds = answerIds;
    }
}
