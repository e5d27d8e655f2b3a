// Stand-in for the ijkplayer library's player interface (not served by any registry): what
// IjkPlayerView hands to its completion listener.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
