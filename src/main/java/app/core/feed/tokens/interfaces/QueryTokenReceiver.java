package app.core.feed.tokens.interfaces;

import com.cybenex.socialfeed.tokenization.QueryToken;

import java.util.List;

/**
 * Told the mention token being typed; starts the search for it and returns the buckets whose results will come.
 */
public interface QueryTokenReceiver {
    List<String> getSuggestions(QueryToken queryToken);
}
