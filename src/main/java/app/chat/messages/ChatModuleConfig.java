/*
 * Markwon plugin for chat text. Tapped links go to LinkClickListener, bold text uses a plain
 * StrongEmphasisSpan, link nodes get an extra span from CustomNodeSpanFactory, and heading breaks
 * are themed.
 */
package app.chat.messages;

import android.content.Context;

import app.ColorIds;
import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.StrongEmphasisSpan;
import org.commonmark.node.Link;
import org.commonmark.node.StrongEmphasis;

public class ChatModuleConfig extends AbstractMarkwonPlugin {

    public final MessageAdapter messageAdapter;
    public final Context context;

    public ChatModuleConfig(MessageAdapter messageAdapter, Context context) {
        this.messageAdapter = messageAdapter;
        this.context = context;
    }

    @Override
    public void configureConfiguration(MarkwonConfiguration.Builder builder) {
        // Every tapped markdown link goes through LinkClickListener, including mention links such
        // as [name](42).
        builder.linkResolver(new LinkClickListener(this));
    }

    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder builder) {

        // setFactory replaces any earlier span factory for bold nodes.
        builder.setFactory(StrongEmphasis.class, (configuration, props) -> new StrongEmphasisSpan());
        // addFactory keeps the existing link span and adds the custom one beside it.
        builder.addFactory(Link.class, new CustomNodeSpanFactory(this));
    }

    @Override
    public void configureTheme(MarkwonTheme.Builder builder) {
        // The heading break height is set to zero, and its colour is taken from title_color.
        builder.headingBreakHeight(0);

        builder.headingBreakColor(context.getResources().getColor(ColorIds.title_color));
    }
}
