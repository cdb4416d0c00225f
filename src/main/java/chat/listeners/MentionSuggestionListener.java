/*
 * Link preview callback used before sending a chat message. A result sends the input's text
 * through the chat view model, together with the preview result and the mentions. Both a result
 * and an error clear JalleRelPrefs.isSplashShown.
 */
package chat.listeners;

import app.chat.viewmodels.ChatViewModel;
import app.prefs.JalleRelPrefs;
import app.preview.LinkPreview;

import com.cybenex.chat.activities.ChatActivity;

import java.util.ArrayList;

public class MentionSuggestionListener implements LinkPreview.Callback
{
	public final ChatActivity activity;

	public MentionSuggestionListener(ChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResult(LinkPreview.Result target, ArrayList mentions)
	{
		JalleRelPrefs.isSplashShown = false;
		((ChatViewModel) ChatActivity.getViewModel(activity)).sendMessage(ChatActivity.getMessageInput(activity).getText().toString(), target, mentions);
	}

	@Override
	public void onError(String address)
	{
		// No message is sent on error; only the flag is reset.
		JalleRelPrefs.isSplashShown = false;
	}
}
