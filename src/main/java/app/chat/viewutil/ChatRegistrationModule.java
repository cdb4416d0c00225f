/*
 * Feeds registrations to the framework through three overridden hooks, holding a ChatUserView and
 * a W given at construction. The first hook registers six classes, each with a null second
 * argument. The second hands the stored W to the builder. The third binds Y.class to a factory.
 */
package app.chat.viewutil;

import c.i.A.Aa;
import c.i.A.Ka;
import c.i.A.g_2;
import c.i.z.H;
import c.i.z.W;
import c.i.z.Y;
import c.i.z.j_2;
import c.i.z.oa;
import c.i.z.ua;
import c.i.z.xa;
import c.i.z.y;

import com.cybenex.chat.views.ChatUserView;

public class ChatRegistrationModule extends g_2 {

    public final ChatUserView chatUserView;
    public final W modelRegistry;

    public ChatRegistrationModule(ChatUserView chatUserView, W modelRegistry) {
        this.chatUserView = chatUserView;
        this.modelRegistry = modelRegistry;
    }

    @Override
    public void a(Aa.b_2 registry) {
        registry.a(y.class, null);
        registry.a(H.class, null);
        registry.a(xa.class, null);
        registry.a(j_2.class, null);
        registry.a(ua.class, null);
        registry.a(Y.class, null);
    }

    @Override
    public void b(oa.a_2 builder) {
        builder.a(modelRegistry);
    }

    @Override
    public void a(c.i.A.xa.a_2 builder) {
        // Both lambda arguments are ignored and a fresh Ka is built on every call, so no Ka
        // instance is shared.
        builder.b(Y.class, (configuration, props) -> new Ka());
    }
}
