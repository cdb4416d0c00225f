package app.chat.messages;

import com.cybenex.markwon_editor.LinkSpan;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;

/**
 * The span of a link in a chat message (a web address, an e-mail, a phone number or a mentioned user's id):
 * a tap goes to the chat's own link handling ({@link LinkClickListener}).
 */
public class CustomNodeSpanFactory implements SpanFactory {

    public final ChatModuleConfig config;

    public CustomNodeSpanFactory(ChatModuleConfig config) {
        this.config = config;
    }

    @Override
    public Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        return new LinkSpan(configuration.theme(), CoreProps.LINK_DESTINATION.require(props), new LinkClickListener(config));
    }
}
