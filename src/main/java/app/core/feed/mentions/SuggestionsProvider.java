package app.core.feed.mentions;

import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.tokenization.QueryToken;

import java.util.List;

/**
 * A local source of mention suggestions, searched with the token being typed.
 */
public interface SuggestionsProvider {
    List<? extends Mentionable> getSuggestions(QueryToken queryToken);
}
