package app.ui.people;

import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.tokenization.QueryToken;

import java.util.List;

/**
 * The people found for a mention token: what the mention editor suggests.
 */
public class ApiService {

    public final QueryToken queryToken;
    public final List<Person> suggestions;

    public ApiService(QueryToken queryToken, List<Person> suggestions) {
        this.queryToken = queryToken;
        this.suggestions = suggestions;
    }

    public QueryToken getQueryToken() {
        return queryToken;
    }

    public List<Person> getSuggestions() {
        return suggestions;
    }
}
