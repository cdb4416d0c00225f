package app.autolink.text;

/**
 * The kinds of link found in a text: hashtags (#word), mentions (@{id}), web links, phone numbers and emails.
 * The spans are applied in this order, so mentions are replaced by names before phone numbers are looked for.
 */
public enum LinkType {
    MODE_HASHTAG,
    MODE_MENTION,
    MODE_URL,
    MODE_PHONE,
    MODE_EMAIL
}
