package com.cybenex.socialfeed.tokenization;

/**
 * The word being typed after a mention sign, e.g. "@bo": what the mention suggestions are searched with.
 */
public class QueryToken {

    public final String tokenValue;

    public QueryToken(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    /** The token with its mention sign, e.g. "@bo". */
    public String getTokenValue() {
        return tokenValue;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof QueryToken && tokenValue.equals(((QueryToken) obj).tokenValue);
    }

    @Override
    public int hashCode() {
        return tokenValue.hashCode();
    }
}
