// Stand-in for the ad SDK's video source description, named by player/callback's VideoPlayer.
package media;

public class VideoInfo {
}
