package app.chat.messages;

import android.content.Context;

import app.ColorIds;
import app.core.markdown.InlineSpan;
import app.core.markdown.MarkdownConfig;
import app.core.markdown.MarkdownPlugin;
import app.core.markdown.MarkdownTheme;
import app.core.markdown.SpanFactories;
import app.core.nodes.CustomNode;
import app.core.nodes.InlineNode;

public class ChatModuleConfig extends MarkdownPlugin {

    public final MessageAdapter messageAdapter;
    public final Context context;

    public ChatModuleConfig(MessageAdapter messageAdapter, Context context) {
        this.messageAdapter = messageAdapter;
        this.context = context;
    }

    @Override
    public void configureLinks(MarkdownConfig.Builder builder) {
        builder.setLinkHandler(new LinkClickListener(this));
    }

    @Override
    public void configureSpans(SpanFactories.Builder builder) {

        builder.setFactory(InlineNode.class, (configuration, props) -> new InlineSpan());
        builder.addFactory(CustomNode.class, new CustomNodeSpanFactory(this));
    }

    @Override
    public void configureTitle(MarkdownTheme.Builder builder) {
        builder.setTitleSize(0);

        builder.setTitleColor(context.getResources().getColor(ColorIds.title_color));
    }
}
