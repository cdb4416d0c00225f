package app.channel;

/**
 * The body of a request to join a social channel (social/channels/{id}/join-request); nothing in the app
 * fills it yet.
 */
public class ChannelJoinRequest {
}
